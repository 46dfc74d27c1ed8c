package com.elmerel.search2.lucene.core.search;

import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Hits;

/**
 * This class wraps a Lucene Hits Object and implements the HitCollection interface.
 */
public final class HitsHitCollection implements HitCollection {

    public HitsHitCollection(Hits hits) {
        _hits = hits;
    }

    public Document getDocument( int index ) throws IOException {
        return _hits.doc(index);
    }

    public int size() {
        return _hits.length();
    }

    private Hits _hits = null;
}
