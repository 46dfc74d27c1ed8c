/*
 * Single-method interface for the string-to-string transformations used by the analysis filters.
 */
package com.elmerel.search2.lucene.core.analysis;

public interface UnaryStringFunction
{

    public String evaluate(String text);

}
