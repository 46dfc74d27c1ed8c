/*
 * Gives positional access to a sequence of Lucene documents and its size.
 */
package com.elmerel.search2.lucene.core.search;

import java.io.IOException;

import org.apache.lucene.document.Document;

public interface HitCollection {

    public Document getDocument( int index ) throws IOException;

    public int size();
}
