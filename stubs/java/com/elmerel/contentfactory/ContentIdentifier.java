/*
 * Stand-in for the maker's content-factory library (com.elmerel.contentfactory),
 * which can't be had: only what search2-lucene-core and its callers call.
 */
package com.elmerel.contentfactory;

/**
 * Identifies one piece of content: the library that holds it and its id there.
 */
public class ContentIdentifier {

    public ContentIdentifier(String library, String id) {
        _library = library;
        _id = id;
    }

    public String getId() {
        return _id;
    }

    private String _library;
    private String _id;
}
