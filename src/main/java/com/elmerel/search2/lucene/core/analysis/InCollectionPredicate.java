/*
 * Predicate that is true when the string is an element of the given collection, using that
 * collection's contains, so matching follows the collection's own equality.
 */
package com.elmerel.search2.lucene.core.analysis;

import java.util.Collection;
import java.util.Collections;

public class InCollectionPredicate implements UnaryStringPredicate
{

    public InCollectionPredicate(Collection collection)
    {
        _collection = collection;
    }

    public boolean test(String text)
        { return _collection.contains(text); }

    private Collection _collection = Collections.EMPTY_SET;

}
