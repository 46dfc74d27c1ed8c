/*
 * Serves Lucene documents by position from a backing list. The static factories look up each id in
 * order, from a Searcher or an IndexReader, and fill a presized instance through the protected
 * constructor and addDocument.
 */
package com.elmerel.search2.lucene.core.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.primitives.IntList;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Searcher;

/**
 * This class wraps a List of Lucene Documents and implements the HitCollection interface.
 */
public final class ListHitCollection implements HitCollection {

    public ListHitCollection(List list) {
        // A null list becomes an empty one, so size returns zero rather than failing.
        _list = (null == list ? new ArrayList() : list);
    }

    protected ListHitCollection(int capacity) {
        _list = new ArrayList(capacity);
    }

    public Document getDocument( int index ) throws IOException {
        return (Document)_list.get(index);
    }

    public int size() {
        return _list.size();
    }

    protected void addDocument(Document doc) {
        _list.add(doc);
    }

    public static HitCollection makeHitCollection(IntList docids, Searcher searcher) throws IOException {
        ListHitCollection hits = new ListHitCollection(docids.size());
        for (int i = 0; i < docids.size(); i++) {
            // An IOException on any id propagates, and the partly filled collection is discarded.
            hits.addDocument( searcher.doc(docids.get(i)) );
        }
        return hits;
    }

    public static HitCollection makeHitCollection(IntList docids, IndexReader reader) throws IOException {
        ListHitCollection hits = new ListHitCollection(docids.size());
        for (int i = 0; i < docids.size(); i++) {
            hits.addDocument( reader.document(docids.get(i)) );
        }
        return hits;
    }

    private List _list = null;
}
