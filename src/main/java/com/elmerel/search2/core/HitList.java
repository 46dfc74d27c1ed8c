package com.elmerel.search2.core;

import java.util.List;

/**
 * One window of the hits of a search.
 */
public interface HitList {

    /**
     * @return the window's <code>ContentIdentifier</code>s, by decreasing score
     */
    List getHits();

    /**
     * @return the query the hits answer
     */
    QueryDescriptor getQueryDescriptor();

    /**
     * @return the number of the window's first hit among all hits
     */
    int getOffset();

    /**
     * @return the number of all hits, inside the window or not
     */
    int getTotal();
}
