package com.elmerel.search2.core;

import java.io.Serializable;

/**
 * Search query parameter encapsulation: the user's query, the library being
 * searched, the window of hits wanted (offset and limit), and whether the
 * query is fuzzy and its terms implicitly ANDed.
 */
public class QueryDescriptor implements Serializable {

    static final long serialVersionUID = 4620471315436902071L;

    /**
     * Creates a <code>QueryDescriptor</code> from the first hit on, with no
     * limit and implicit AND.
     *
     * @param query    user-specified query terms
     * @param library  library being searched
     * @param isFuzzy  whether or not the given query is fuzzy
     */
    public QueryDescriptor(String query, String library, boolean isFuzzy) {
        this (query, library, 0, -1, isFuzzy, true);
    }

    /**
     * Creates a <code>QueryDescriptor</code> with all its state.
     *
     * @param query        user-specified query terms
     * @param library      library being searched
     * @param offset       starting hit number
     * @param limit        maximum number of hits allowed (-1: no limit)
     * @param isFuzzy      whether or not the given query is fuzzy
     * @param implicitAnd  whether or not the terms are implicitly ANDed
     */
    public QueryDescriptor(String query, String library, int offset,
                           int limit, boolean isFuzzy, boolean implicitAnd) {
        _query = query;
        _library = library;
        _offset = offset;
        _limit = limit;
        _fuzzy = isFuzzy;
        _implicitAnd = implicitAnd;
    }

    public String getQuery() {
        return _query;
    }

    public String getLibrary() {
        return _library;
    }

    public int getOffset() {
        return _offset;
    }

    /**
     * @return maximum number of hits allowed, or -1 for no limit
     */
    public int getLimit() {
        return _limit;
    }

    public boolean isFuzzyQuery() {
        return _fuzzy;
    }

    public boolean isImplictAnd() {
        return _implicitAnd;
    }

    /**
     * Returns the same query over another window of hits.
     *
     * @param offset  starting hit number
     * @param limit   maximum number of hits allowed
     * @return shifted query descriptor
     */
    public QueryDescriptor shiftQueryDescriptor (int offset, int limit) {
        return new QueryDescriptor (getQuery(), getLibrary(), offset, limit,
                                    isFuzzyQuery(), isImplictAnd());
    }

    public int hashCode() {
        int h = (null == _query) ? 0 : _query.hashCode();
        h = 31 * h + ((null == _library) ? 0 : _library.hashCode());
        h = 31 * h + _offset;
        h = 31 * h + _limit;
        h = 31 * h + (_fuzzy ? 1 : 0);
        h = 31 * h + (_implicitAnd ? 1 : 0);
        return h;
    }

    public boolean equals (Object o) {
        if (!(o instanceof QueryDescriptor)) {
            return false;
        }
        QueryDescriptor q = (QueryDescriptor) o;
        return equal (_query, q._query) && equal (_library, q._library) &&
            _offset == q._offset && _limit == q._limit &&
            _fuzzy == q._fuzzy && _implicitAnd == q._implicitAnd;
    }

    private static boolean equal (Object a, Object b) {
        return (null == a) ? (null == b) : a.equals (b);
    }

    private String _query;
    private String _library;
    private int _offset;
    private int _limit;
    private boolean _fuzzy;
    private boolean _implicitAnd;
}
