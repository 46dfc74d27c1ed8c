package com.elmerel.search2.lucene.core;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.propertiesLoaders.BaseClasspathPropertiesLoader;
import com.elmerel.configurator.propertiesLoaders.ConfigurableClasspathPropertiesLocator;
import com.elmerel.search2.lucene.core.parser.SearchableField;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public abstract class BaseSearchConfigurator extends BaseConfigurator
                                             implements SearchConfigurator {

    /**
     * Accesses the search rules defined for the specified library.
     *
     * @param library name of the library
     * @return search rules keyed off of the <code>SearchRule</code> to execute
     *
     * @see SearchRule SearchRule
     */
    public Iterator getSearchRules (String library) {
        return getLibrary(library).rules.iterator();
    }

    /**
     * Accesses the lucene directory defined by the specified library.
     *
     * @param library name of the library
     * @return lucene directory
     * @exception IOException on error accessing the specified directory
     */
    public Directory getDirectory (String library) throws IOException {
        return getLibrary(library).dir;
    }

    /**
     * Accesses the id field for the specified library of searchable items.
     *
     * @param library name of the library for the searchable item
     *
     * @return id field as a <code>SearchableField</code>
     *
     * @see SearchableField SearchableField
     */
    public SearchableField getIdField (String library) {
        return getLibrary(library).idField;
    }

    /**
     * Accesses the installedfields for the specified library of searchable
     * items.  The fields are <code>SearchableField</code>.
     *
     * @param library name of the library for the searchable field
     *
     * @return searchable fields within a set; this is non-null
     *
     * @exception IllegalStateException if no searchable fields are defined in
     * the configurator (regardless of the specified library)
     *
     * @see SearchableField SearchableField
     */
    public Set getSearchableFields (String library) {
        // This returns the shared set itself, so changes by a caller are seen by every later
        // lookup.
        return getLibrary(library).fields;
    }

    /**
     * Accesses the title field for use with advanced keyword searches.
     *
     * @param library name of the library to search
     * @return title field as a <code>SearchableField</code>
     *
     * @see SearchableField SearchableField
     * @see BaseLuceneSearchContentFactory BaseLuceneSearchContentFactory
     */
    public SearchableField getAdvancedTitleField (String library) {
        return getLibrary (library).advancedTitleField;
    }

    /**
     * An unknown name returns null, so the public accessors then throw NullPointerException.
     */
    protected Library getLibrary (String name) {
	return ((Library) _libraries.get (name));
    }

    protected Map init() {
	Map libraries = new HashMap();

	Iterator names = makeSet (getProperty ("libraries")).iterator();
	while (names.hasNext()) {
	    Library lib = makeLibrary();
	    lib.name = (String) names.next();
	    lib.dir = makeDirectory (lib.name);
	    lib.idField = makeIdField (lib.name);
	    lib.fields = makeSearchableFields (lib.name);
	    // Each library must have at least one field and one rule, and no library list may be
	    // empty. Any gap fails at startup rather than at search time.
	    if (lib.fields.isEmpty()) {
		throw new IllegalStateException (lib.name + " contains no searchable fields");
	    }
	    lib.advancedTitleField = makeAdvancedTitleField (lib.name);
	    lib.rules = SearchRule.parseSearchRules (getProperty (lib.name + ".searchRules"));
	    if (lib.rules.isEmpty()) {
		throw new IllegalStateException (lib.name + " has no search rules");
	    }
	    libraries.put (lib.name, lib);
	}
	if (libraries.size() < 1) {
	    throw new IllegalStateException ("configurator contains no libraries");
	}
	return libraries;
    }

    protected Directory makeDirectory (String library) {
	Directory dir = null;
	try {
	    // Passing false asks Lucene to open the path without creating or erasing an index there.
	    dir = FSDirectory.getDirectory (getProperty (library + ".directory"), false);
	}
	catch (IOException x) {
	    // The checked exception becomes unchecked because this runs during construction. As a
	    // result, getDirectory never throws IOException itself.
	    throw new IllegalStateException (library + " - invalid directory: " + x.getMessage());
	}
	return dir;
    }

    protected Set makeSearchableFields (String library) {
	Iterator fieldnames = makeSet (getProperty (library + ".fields")).iterator();
	
	Set fields = new HashSet();
	while (fieldnames.hasNext()) {
	    SearchableField field = new SearchableField ((String)fieldnames.next());
	    // The keys are per library and field. For example, library "books" with field "title"
	    // reads "books.title.boost" and "books.title.slop". A missing or non-numeric value throws
	    // and aborts construction.
	    field.boost = Float.parseFloat (getProperty (library + "." + field.name + ".boost"));
            field.slop = Integer.parseInt (getProperty (library + "." + field.name + ".slop"));
	    fields.add (field);
	}
	return fields;
    }

    /**
     * No boost or slop is read here, so the id field keeps the SearchableField defaults.
     */
    protected SearchableField makeIdField (String library) {
	String fieldname = getProperty (library + ".idField");
	SearchableField field = new SearchableField (fieldname);
	return field;
    }

    /**
     * This field needs its own boost and slop keys even when it also appears in the fields list.
     */
    protected SearchableField makeAdvancedTitleField (String library) {
	String fieldname = getProperty (library + ".advancedTitleField");
	SearchableField field = new SearchableField (fieldname);
	field.boost = Float.parseFloat (getProperty (library + "." + field.name + ".boost"));
        field.slop = Integer.parseInt (getProperty (library + "." + field.name + ".slop"));
	return field;
    }

    protected Set makeSet (String property) {
	Set set = new HashSet();
	// Tokens are not trimmed, so "a, b" yields "a" and " b". Duplicates collapse: "a,b,a" yields
	// {a, b}.
	StringTokenizer tokenizer = new StringTokenizer (property, ",");
	while (tokenizer.hasMoreTokens()) {
	    String subprop = tokenizer.nextToken();
	    if (!subprop.equals ("")) {
		set.add (subprop);
	    }
	}
	return set;
    }

    /**
     * Subclasses can override this to return a Library subclass. It is called during construction.
     */
    protected Library makeLibrary() {
	return new Library();
    }

    protected BaseSearchConfigurator() {
        this (DEFAULT_PROPERTIES_LOCATION, CUSTOM_PROPERTIES_LOCATION_KEY);
    }

    protected BaseSearchConfigurator (String defaultPropertiesLocation, String customLocationKey) {
	super (new SearchClasspathPropertiesLoader (defaultPropertiesLocation,
                                                    customLocationKey));
    }

    static class SearchClasspathPropertiesLoader
        extends BaseClasspathPropertiesLoader {

        public SearchClasspathPropertiesLoader (String defaultPropLocation, 
                                                String customPropLocationKey) {
            _location = defaultPropLocation;
            _key = customPropLocationKey;
        }

        protected String getDefaultPropertiesLocation() {
            return _location;
        }

        protected String getKeyForCustomPropertiesLocation() {
            return _key;
        }

        protected String findPropertiesLocation() {
            ConfigurableClasspathPropertiesLocator locator = new ConfigurableClasspathPropertiesLocator (getDefaultPropertiesLocation (), getKeyForCustomPropertiesLocation ());
            return locator.findPropertiesLocation();
        }

        private String _location;
        private String _key;

    }

    /**
     * This initializer runs after the superclass constructor has set up the properties loader, but
     * before any subclass constructor body or field initializer. Overrides of the make methods
     * therefore run while subclass fields are still unset, and any failure aborts construction.
     */
    private Map _libraries = init();

    public static final String DEFAULT_PROPERTIES_LOCATION = "search.properties";
    public static final String CUSTOM_PROPERTIES_LOCATION_KEY = "com.elmerel.search2.lucene.core.configuratorPropFile";

    public class Library {
	public String name;
	public Directory dir;
	public SearchableField idField;
	public Set fields;
	public SearchableField advancedTitleField;
	public List rules;
    }
}
