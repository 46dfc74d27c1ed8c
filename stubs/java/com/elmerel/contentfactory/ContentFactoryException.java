/*
 * Stand-in for the maker's content-factory library (com.elmerel.contentfactory),
 * which can't be had: only what search2-lucene-core calls.
 */
package com.elmerel.contentfactory;

/**
 * Thrown by a content factory when the work underneath it fails; wraps the
 * exception that the factory caught.
 */
public class ContentFactoryException extends Exception {

    public ContentFactoryException(Throwable cause) {
        super(cause);
    }
}
