/*
 * Gives BaseStemmingFunction a fixed table of possessive endings and exposes the result as one
 * shared instance.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.search2.lucene.core.analysis.BaseStemmingFunction;

public class PossessiveStemmingFunction
extends BaseStemmingFunction {
    private PossessiveStemmingFunction() {
        // Each pair holds an apostrophe ending and the text paired with it; the "'s" ending pairs
        // with an empty string.
        super(new String[][] {
                {"s'", "s"},
                {"'s", ""},
        });
    }
    
    public static PossessiveStemmingFunction instance() {
        return(INSTANCE);
    }
    
    private static final PossessiveStemmingFunction INSTANCE = new PossessiveStemmingFunction();
    
}
