/*
 * Single-method interface for a yes-or-no test on a string.
 */
package com.elmerel.search2.lucene.core.analysis;

public interface UnaryStringPredicate
{

    public boolean test(String text);

}
