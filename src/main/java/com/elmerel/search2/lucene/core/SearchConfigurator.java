package com.elmerel.search2.lucene.core;

import com.elmerel.search2.lucene.core.parser.SearchableField;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.apache.lucene.store.Directory;

/**
 * A set of configuration items used by Lucene search content factories
 * for searching a particular type of library.
 *
 */
public interface SearchConfigurator {

    /**
     * Accesses the lucene directory defined by the specified library.
     *
     * @param library name of the library
     * @return lucene directory
     * @exception IOException on error accessing the specified directory
     */
    Directory getDirectory (String library) throws IOException;

    /**
     * Accesses the id field for the specified library of searchable items.
     *
     * @param library name of the library for the searchable item
     *
     * @return id field as a <code>SearchableField</code>
     *
     * @see SearchableField SearchableField
     */
    SearchableField getIdField (String library);

    /**
     * Accesses the search rules defined for the specified library.
     *
     * @param library name of the library
     * @return search rules keyed off of the <code>SearchRule</code> to execute
     *
     * @see SearchRule SearchRule
     */
    Iterator getSearchRules (String library);

    /**
     * Accesses the title field for use with advanced keyword searches.
     *
     * @param library name of the library to search
     * @return title field as a <code>SearchableField</code>
     *
     * @see SearchableField SearchableField
     * @see BaseLuceneSearchContentFactory BaseLuceneSearchContentFactory
     */
    SearchableField getAdvancedTitleField (String library);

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
    Set getSearchableFields (String library);

}
