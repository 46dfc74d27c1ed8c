package com.elmerel.search2.lucene.core.search;

import org.apache.commons.collections.primitives.ArrayFloatList;
import org.apache.commons.collections.primitives.ArrayIntList;
import org.apache.commons.collections.primitives.FloatList;
import org.apache.commons.collections.primitives.IntList;

/**
 * Keeps document ids in order of decreasing score as they are inserted;
 * documents of equal score are kept in order of increasing id.
 */
public class SortedDocSet {

    public SortedDocSet(int initialCapacity) {
        _docs = new ArrayIntList(initialCapacity);
        _scores = new ArrayFloatList(initialCapacity);
    }

    public void insertDoc(int docId, float score) {
        int low = 0;
        int high = _docs.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            float s = _scores.get(mid);
            if (s > score || (s == score && _docs.get(mid) < docId)) {
                low = mid + 1;
            }
            else {
                high = mid;
            }
        }
        _docs.add(low, docId);
        _scores.add(low, score);
    }

    public IntList getScoreOrderedDocList() {
        return _docs;
    }

    private IntList _docs = null;
    private FloatList _scores = null;
}
