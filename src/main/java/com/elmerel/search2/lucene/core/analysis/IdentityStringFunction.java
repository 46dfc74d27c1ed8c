/*
 * String function that returns its input unchanged, null included. TextFilter uses it as its
 * default, and one instance is shared.
 */
package com.elmerel.search2.lucene.core.analysis;

public class IdentityStringFunction implements UnaryStringFunction
{

    private IdentityStringFunction() { }

    public String evaluate(String text)
        { return text; }

    public static IdentityStringFunction instance()
        { return _instance; }

    private static final IdentityStringFunction _instance = new IdentityStringFunction();

}
