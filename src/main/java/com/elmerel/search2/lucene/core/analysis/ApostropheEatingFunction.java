/*
 * Character-eating function whose accepts test rejects only the apostrophe and lets every other
 * character pass. One shared stateless instance is exposed through instance().
 */
package com.elmerel.search2.lucene.core.analysis;

public class ApostropheEatingFunction extends CharacterEatingFunction
{

    private ApostropheEatingFunction() { }

    protected boolean accepts(char c)
        { return (c != '\''); }

    public static final ApostropheEatingFunction instance() { return INSTANCE; }
    private static final ApostropheEatingFunction INSTANCE = new ApostropheEatingFunction();

}
