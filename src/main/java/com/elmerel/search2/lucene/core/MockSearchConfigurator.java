/*
 * Keeps per-library search settings in in-memory maps keyed by library name, so tests can
 * configure and fill indexes without touching disk. Index directories are created on first request
 * as empty in-memory indexes, and every document added later goes through that directory with the
 * current analyzer. The id field for a library must be set before documents are added with field
 * arrays, since the id value is stored under that field's name.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.search2.lucene.core.parser.SearchableField;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;

public class MockSearchConfigurator implements SearchConfigurator {

    public Directory getDirectory (String library) throws IOException {
        Directory dir = (Directory) _dirs.get (library);
        if (dir == null) {
            dir = new RAMDirectory();
            // Creating the index here leaves a valid empty index behind, which later writers
            // opened in append mode need.
            IndexWriter writer = new IndexWriter (dir, _analyzer, true);
            writer.close();
            _dirs.put (library, dir);
        }
        return dir;
    }

    public SearchableField getIdField (String library) {
        return (SearchableField) _idFields.get (library);
    }

    public Set getSearchableFields (String library) {
        Set fields = (Set) _fields.get (library);
        // The new set is stored in the map so fields added through the returned set are kept for
        // the library.
        if (fields == null) {
            fields = new HashSet();
            _fields.put (library, fields);
        }
        return fields;
    }

    public SearchableField getAdvancedTitleField (String library) {
        return (SearchableField) _titleFields.get (library);
    }

    public float getPhasedPhraseBoost (String library) {
        return ((Float)_phraseBoosts.get (library)).floatValue();
    }

    public float getPhasedAllTermsBoost (String library) {
        return ((Float)_allTermsBoosts.get (library)).floatValue();
    }

    public float getPhasedAnyTermBoost (String library) {
        return ((Float)_anyTermBoosts.get (library)).floatValue();
    }

    public void setAnalyzer (Analyzer a) {
        _analyzer = a;
    }
    public Analyzer getAnalyzer() {
        return _analyzer;
    }


    public void setSearchRules (String library, Collection rules) {
        _searchRules.put (library, rules);
    }
    public Iterator getSearchRules (String library) {
        try {
            Collection c = (Collection)_searchRules.get (library);
            return c.iterator();
        }
        catch (NullPointerException e) {
            return Collections.EMPTY_LIST.iterator();
        }
    }

    public void setIdField (String library, SearchableField id) {
        _idFields.put (library, id);
    }
    public void addSearchableField (String library, SearchableField field) {
        Set fields = getSearchableFields (library);
        fields.add (field);
    }
    public void setAdvancedTitleField (String library, SearchableField title) {
        _titleFields.put (library, title);
    }

    public void addDocument (String library, int id, String[] fieldnames,
                             String[] values) throws IOException {
        Document doc = new Document();
        // With this constructor the id is stored but not indexed, while the other fields below are
        // indexed and tokenized but not stored.
        doc.add (new Field (getIdField (library).name, String.valueOf (id),
                            true, false, false));
        // Surplus entries in the longer array are dropped; for example, three names with two
        // values give two fields.
        int count = Math.min (fieldnames.length, values.length);
        for (int i = 0; i < count; i++) {
            doc.add (new Field (fieldnames[i], values[i], false, true, true));
        }
        addDocument (library, doc);
    }

    public void addDocument (String library, Document doc) throws IOException {
        // Append mode relies on getDirectory having already created the index, and closing the
        // writer after each document makes it visible to later readers.
        IndexWriter writer = new IndexWriter (getDirectory (library), getAnalyzer(), false);
        writer.addDocument (doc);
        writer.close();
    }


    /**
     * Used by every writer opened after a setAnalyzer call, including the one that creates each
     * new index.
     */
    private Analyzer _analyzer = new SimpleAnalyzer();
    private Map _dirs = new HashMap();
    private Map _idFields = new HashMap();
    private Map _fields = new HashMap();
    private Map _titleFields = new HashMap();
    private Map _phraseBoosts = new HashMap();
    private Map _allTermsBoosts = new HashMap();
    private Map _anyTermBoosts = new HashMap();
    private Map _searchRules = new HashMap();
}
