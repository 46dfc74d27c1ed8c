package com.elmerel.search2.lucene.core.search;

import org.apache.commons.collections.primitives.IntList;
import org.apache.lucene.search.HitCollector;

/**
 * A basic HitCollector class that saves every document it is handed,
 * no matter how many there are.
 * The hits are returned in order of decreasing score.
 */
public class BasicHitCollector extends HitCollector {

    public BasicHitCollector() {
        _collected = new SortedDocSet(100);
    }

    public void collect(int docid, float score) {
        _collected.insertDoc(docid, score);
    }

    public IntList getDocIdsByScore() {
        return _collected.getScoreOrderedDocList();
    }

    private SortedDocSet _collected = null;
}
