package com.elmerel.search2.lucene.core;

import com.elmerel.search2.core.QueryDescriptor;

/**
 * Advanced Lucene query parameter encapsulation.  This extends the base
 * <code>QueryDescriptor</code>, and also includes specific search data like
 * <i>type</i> and <i>target</i>.  The valid <i>type</i>s are {@link
 * #SEARCH_TYPE_ANY_TERM SEARCH_TYPE_ANY_TERM}, {@link #SEARCH_TYPE_ALL_TERMS
 * SEARCH_TYPE_ALL_TERMS}, and {@link #SEARCH_TYPE_PHRASE SEARCH_TYPE_PHRASE}.
 * The valid <i>target</i>s are {@link #SEARCH_TARGET_ALL_FIELDS SEARCH_TARGET_ALL_FIELDS}
 * and {@link #SEARCH_TARGET_TITLE_FIELD SEARCH_TARGET_TITLE_FIELD}.
 *
 * @see com.elmerel.search2.core.QueryDescriptor QueryDescriptor
 */
public class AdvancedQueryDescriptor extends QueryDescriptor {

    /**
     * Indicates that the user is searching any one of the terms entered.
     */
    public static final byte SEARCH_TYPE_ANY_TERM   = 0;

    /**
     * Indicates that the user is searching all of the terms entered.  This
     * does <i>not</i> imply search for the terms as entered, but instead
     * arranges for a search in which the search engine will find any entries
     * which contain all of the terms without assuming that they are adjacent.
     */
    public static final byte SEARCH_TYPE_ALL_TERMS  = 1;

    /**
     * Indicates that the user is searching all of the terms entered, as
     * entered.  That is, the terms are ordered and are <i>not</i> separated.
     */
    public static final byte SEARCH_TYPE_PHRASE     = 2;


    /**
     * Indicates that the user is searching in all fields defined to be
     * searchable.
     */
    public static final short SEARCH_TARGET_ALL_FIELDS = 0;

    /**
     * Indicates that the user only wants to search title fields.
     */
    public static final short SEARCH_TARGET_TITLE_FIELD = 1;


    static final long serialVersionUID = 823983703589745198L;

    /**
     * Creates a <code>AdvancedQueryDescriptor</code> with no query terms or library,
     * using the default type and target.
     */
    public AdvancedQueryDescriptor() {
        this (null, null);
    }

    /**
     * Creates a <code>AdvancedQueryDescriptor</code> with the given query terms and library.
     *
     * @param terms    user-specified query terms
     * @param library  library being searched
     */
    public AdvancedQueryDescriptor(String terms, String library) {
        this (terms, library, 0, -1);
    }

    /**
     * Creates a <code>AdvancedQueryDescriptor</code> with the given query terms, library, offset, and limit.
     *
     * @param terms        user-specified query terms
     * @param library      library being searched
     * @param offset       starting hit number
     * @param limit        maximum number of hits allowed
     */
    public AdvancedQueryDescriptor(String terms, String library, int offset,
                                   int limit) {
        this (terms, library, offset, limit, SEARCH_TYPE_ANY_TERM, SEARCH_TARGET_ALL_FIELDS);
    }

    /**
     * Creates a <code>AdvancedQueryDescriptor</code> with the given query terms, library, type, and target.
     *
     * @param terms        user-specified query terms
     * @param library      library being searched
     * @param type         search type
     * @param target       search target
     */
    public AdvancedQueryDescriptor(String terms, String library, byte type,
                                   short target) {
        this (terms, library, 0, -1, type, target);
    }

    /**
     * Creates a <code>AdvancedQueryDescriptor</code> with the given query terms, library, offset, limit, type, and target.
     *
     * @param terms        user-specified query terms
     * @param library      library being searched
     * @param offset       starting hit number
     * @param limit        maximum number of hits allowed
     * @param type         search type
     * @param target       search target
     */
    public AdvancedQueryDescriptor(String terms, String library, int offset,
                                   int limit, byte type, short target) {
        this (terms, library, offset, limit, false, type, target);
    }

    /**
     * Creates a <code>AdvancedQueryDescriptor</code> with the given query terms, library, offset, limit, fuzzy query specification, type, and target.
     *
     * @param terms        user-specified query terms
     * @param library      library being searched
     * @param offset       starting hit number
     * @param limit        maximum number of hits allowed
     * @param isFuzzy      whether or not the given query is fuzzy
     * @param type         search type
     * @param target       search target
     */
    public AdvancedQueryDescriptor(String terms, String library, int offset,
                                   int limit, boolean isFuzzy, byte type, short target) {
        super (terms, library, offset, limit, isFuzzy, false);
        setSearchType (type);
        setSearchTarget (target);
    }

    /**
     * Affects the type of the query.
     *
     * @see #getSearchType getSearchType()
     */
    public void setSearchType (byte type) {
        if (type < SEARCH_TYPE_ANY_TERM || type > SEARCH_TYPE_PHRASE) {
            throw new IllegalArgumentException ("invalid search type: " + type);
        }
        _searchType = type;
    }

    /**
     * Returns the type of the query.
     *
     * @see #setSearchType setSearchType()
     */
    public byte getSearchType() {
        return _searchType;
    }

    /**
     * Affects target of the query.
     *
     * @see #getSearchTarget getSearchTarget()
     */
    public void setSearchTarget (short target) {
        if (target < SEARCH_TARGET_ALL_FIELDS || target > SEARCH_TARGET_TITLE_FIELD) {
            throw new IllegalArgumentException
                ("invalid search target: " + target);
        }
        _searchTarget = target;
    }

    /**
     * Returns the target of the query.
     *
     * @see #setSearchTarget setSearchTarget()
     */
    public short getSearchTarget() {
        return _searchTarget;
    }

    /**
     * Generates a hash code based upon the given query terms all other state for this query.
     *
     * @return query hash code
     */
    public int hashCode() {
        int h = super.hashCode();
        h <<= 2;
        h ^= getSearchType();
        h <<= 2;
        h ^= getSearchTarget();
        return h;
    }

    /**
     * Performs an object equality test using the given object.  This returns
     * <i>true</i> only if the given object is also an instance of <code>
     * AdvancedQueryDescriptor</code> and state in both is equal.
     *
     * @param o   the object to compare
     * @return whether or not the given object is equivalent
     *
     * @see #equals(AdvancedQueryDescriptor)
     */
    public boolean equals (Object o) {
        return  o instanceof AdvancedQueryDescriptor &&
            equals ((AdvancedQueryDescriptor)o);
    }

    /*
     * Provides AdvancedQueryDescriptor creation.
     */
    public QueryDescriptor shiftQueryDescriptor (int offset, int limit) {
        return new AdvancedQueryDescriptor (getQuery(), getLibrary(),
                                            offset, limit, isFuzzyQuery(),
                                            getSearchType(), getSearchTarget());
    }

    /**
     * Performs an object equality test using the given object.  This returns
     * <i>true</i> only if state in both objects is equal.
     *
     * @param q   the object to compare
     * @return whether or not the given object is equivalent
     *
     * @see #equals(Object)
     */
    private boolean equals (AdvancedQueryDescriptor q) {
        return super.equals(q) &&
            getSearchType() == q.getSearchType() &&
            getSearchTarget() == q.getSearchTarget();
    }

    /**
     * Generates a string representation of this object.
     *
     * @return string representation
     */
    public String toString () {
        StringBuffer buf = new StringBuffer();
        buf.append ("<");
        buf.append (this.getClass().getName());
        buf.append (":query=").append (getQuery()).append (";");
        buf.append ("library=").append (getLibrary()).append (";");
        buf.append ("offset=").append (getOffset()).append (";");
        buf.append ("limit=").append (getLimit()).append (";");
        buf.append ("fuzzy=").append (isFuzzyQuery()).append (";");
        buf.append ("type=").append (getSearchType()).append (";");
        buf.append ("target=").append (getSearchTarget()).append (";");
        buf.append (">");
        return buf.toString();
    }


    private byte _searchType = SEARCH_TYPE_ANY_TERM;

    private short _searchTarget = SEARCH_TARGET_ALL_FIELDS;

}
