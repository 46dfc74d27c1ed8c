/*
 * Wraps the static BritishToAmericanSpelling lookup as a UnaryStringFunction, handed out as one
 * shared instance.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.search2.lucene.core.analysis.UnaryStringFunction;

public class BritishToAmericanSpellingFunction
implements UnaryStringFunction {
    /**
     * Private so instance() is the only source; the object keeps no state, so one copy serves
     * every caller.
     */
    private BritishToAmericanSpellingFunction() {
    }
    
    public String evaluate(final String text) {
        return(BritishToAmericanSpelling.getAmericanSpelling(text));
    }
    
    public static BritishToAmericanSpellingFunction instance() {
        return(INSTANCE);
    }
    
    private static final BritishToAmericanSpellingFunction INSTANCE = new BritishToAmericanSpellingFunction();
    
}
