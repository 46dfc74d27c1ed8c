/*
 * Supplies one shared plural-stripping function whose suffix table, handed to
 * BaseStemmingFunction, maps endings such as ies to y and sses to ss.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.search2.lucene.core.analysis.BaseStemmingFunction;

public class PluralStemmingFunction
extends BaseStemmingFunction {
    private PluralStemmingFunction() {
        super(new String[][] {
                {"ss", "ss"},
                {"sses", "ss"},
                {"ies", "y"},
                {"es", ""},
                {"s", ""},
        });
    }
    
    public static PluralStemmingFunction instance() {
        return(INSTANCE);
    }
    
    private static final PluralStemmingFunction INSTANCE = new PluralStemmingFunction();
    
}
