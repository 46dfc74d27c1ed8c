/*
 * Checks the Spanish analyzer on one sentence: stop words go, accents fold, and the stems reduce
 * niños to nin and manzanas to manzan.
 */
package com.elmerel.search2.lucene.core.analysis.es;

import junit.framework.TestCase;

public class BasicAnalyzerTest extends TestCase {

    public BasicAnalyzerTest (String name) {
        super (name);
    }

    public void testSpanishAnalysis() throws Exception {
        String text = "Los ni\u00f1os com\u00edan las manzanas en el jard\u00edn";
        assertEquals ("nin com manzan jardin",
                      com.elmerel.search2.lucene.core.analysis.en.BasicAnalyzerTest.terms
                      (BasicAnalyzer.instance(), "body", text));
    }
}
