/*
 * Checks that BaseSearchConfigurator reads a library's settings from a properties file, refuses
 * files that leave a library incomplete, and follows a location set by system property. The nested
 * Configurator opens up both base constructors. The no-argument one reads search.properties, whose
 * "books" library lives in the index directory that the parent test class builds. The other reads
 * the file it is given.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.analysis.en.BasicAnalyzer;
import com.elmerel.search2.lucene.core.parser.SearchableField;

import java.util.Iterator;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;

/**
 * Settings from the test resources' search.properties, whose library lives
 * in the index directory that <code>BaseTestSearchConfigurator</code> makes.
 */
public class BaseSearchConfiguratorTest extends BaseTestSearchConfigurator {

    public BaseSearchConfiguratorTest (String name) {
        super (name);
    }

    public static Test suite() {
        return new TestSuite (BaseSearchConfiguratorTest.class);
    }

    static class Configurator extends BaseSearchConfigurator {
        Configurator() {
            super();
        }
        Configurator (String location) {
            super (location, "unset." + location);
        }
    }

    public void testReadsLibrarySettings() throws Exception {
        SearchConfigurator config = new Configurator();

        // The expected directory is made canonical before it is compared with the path that
        // FSDirectory holds.
        assertEquals (getIndexDirectory().getCanonicalFile(),
                      ((FSDirectory) config.getDirectory ("books")).getFile());
        assertEquals ("id", config.getIdField ("books").name);
        Set fields = config.getSearchableFields ("books");
        assertEquals (2, fields.size());
        // A Set has no fixed order, so each field is identified by its name before its boost and
        // slop are checked.
        for (Iterator i = fields.iterator(); i.hasNext();) {
            SearchableField field = (SearchableField) i.next();
            if (field.name.equals ("title")) {
                assertEquals (3.0f, field.boost, 0.0f);
                assertEquals (0, field.slop);
            }
            else {
                assertEquals ("body", field.name);
                assertEquals (1.0f, field.boost, 0.0f);
                assertEquals (2, field.slop);
            }
        }
        assertEquals ("title", config.getAdvancedTitleField ("books").name);
        assertEquals (3.0f, config.getAdvancedTitleField ("books").boost, 0.0f);

        // The first rule must be the title phrase rule with boost 4 and slop 1, and the second an
        // any-term rule, with nothing after it.
        Iterator rules = config.getSearchRules ("books");
        SearchRule rule = (SearchRule) rules.next();
        assertTrue (rule.isPhraseType());
        assertEquals ("title", rule.getField());
        assertEquals (4.0f, rule.getBoost(), 0.0f);
        assertEquals (1, rule.getSlop());
        assertTrue (((SearchRule) rules.next()).isAnyType());
        assertFalse (rules.hasNext());
    }

    public void testSearchesTheFixtureIndex() throws Exception {
        SearchConfigurator config = new Configurator();
        BasicAnalyzer analyzer = new BasicAnalyzer();
        QueryDescriptor qd = new QueryDescriptor ("news", "books", false);

        HitList hits = new TestSearchContentFactory (config, analyzer).getHitListForQuery (qd);
        // The fixture index holds no document containing "news" yet.
        assertEquals (0, hits.getTotal());

        // The flag false appends to the existing index instead of replacing it.
        IndexWriter writer = new IndexWriter (getIndexDirectory(), analyzer, false);
        Document doc = new Document();
        doc.add (new Field ("id", "7", true, false, false));
        doc.add (new Field ("body", "Good news", false, true, true));
        writer.addDocument (doc);
        writer.close();
        // A new factory over the same settings now finds the added document by its stored id.
        assertEquals ("7", new TestSearchContentFactory (config, analyzer).ids (qd).get (0));
    }

    public void testCustomLocationFromSystemProperty() {
        // This points the configurator at custom.properties, where the films library's advanced
        // title field is "name".
        System.setProperty (BaseSearchConfigurator.CUSTOM_PROPERTIES_LOCATION_KEY, "custom.properties");
        try {
            SearchConfigurator config = new Configurator();
            assertEquals ("name", config.getAdvancedTitleField ("films").name);
        }
        finally {
            // System properties are shared by the whole JVM, so the key is removed even when the
            // assertion fails, leaving later configurators on the default file.
            System.getProperties().remove (BaseSearchConfigurator.CUSTOM_PROPERTIES_LOCATION_KEY);
        }
    }

    public void testRefusesIncompleteSettings() {
        // Each file must be refused with an IllegalStateException whose message contains the given
        // text. A missing file is named in the message.
        assertRefused ("nolibraries.properties", "configurator contains no libraries");
        assertRefused ("nofields.properties", "films contains no searchable fields");
        assertRefused ("norules.properties", "films has no search rules");
        assertRefused ("missing.properties", "missing.properties");
        try {
            // A rule whose type is unknown gives an IllegalArgumentException instead, and its
            // message names that type.
            new Configurator ("badrule.properties");
            fail ("a rule of an unknown type was taken");
        }
        catch (IllegalArgumentException x) {
            assertEquals ("Unrecognized type some", x.getMessage());
        }
    }

    private void assertRefused (String location, String message) {
        try {
            new Configurator (location);
            fail (location + " was taken");
        }
        catch (IllegalStateException x) {
            // The message is passed as the assertion text, so a failure shows what was thrown.
            assertTrue (x.getMessage(), x.getMessage().indexOf (message) >= 0);
        }
    }
}
