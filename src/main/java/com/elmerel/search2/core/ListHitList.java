/*
 * Bundles a list of hits with a QueryDescriptor and two ints, offset and total, all stored as
 * given at construction and returned unchanged by the getters.
 */
package com.elmerel.search2.core;

import java.util.List;

/**
 * A <code>HitList</code> over a list of <code>ContentIdentifier</code>s.
 */
public class ListHitList implements HitList {

    public ListHitList(List hits, QueryDescriptor qd, int offset, int total) {
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // through getHits.
        _hits = hits;
        _qd = qd;
        _offset = offset;
        _total = total;
    }

    public List getHits() {
        return _hits;
    }

    public QueryDescriptor getQueryDescriptor() {
        return _qd;
    }

    public int getOffset() {
        return _offset;
    }

    public int getTotal() {
        return _total;
    }

    private List _hits;
    private QueryDescriptor _qd;
    private int _offset;
    private int _total;
}
