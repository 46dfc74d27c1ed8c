package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentFactoryException;

/**
 * Abstract parent of the content factories that answer searches.
 */
public abstract class BaseSearchContentFactory {

    /**
     * Returns a <code>HitList</code> for the specified
     * <code>QueryDescriptor</code>.
     *
     * @exception ContentFactoryException on underlying search failure
     */
    public abstract HitList getHitListForQuery (QueryDescriptor qd)
        throws ContentFactoryException;
}
