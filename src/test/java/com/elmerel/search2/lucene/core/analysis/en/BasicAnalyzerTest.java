/*
 * Checks the terms that BasicAnalyzer makes of sample text, comparing each result as one
 * space-joined string built by the terms helper, which the Spanish test also uses.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;

public class BasicAnalyzerTest extends TestCase {

    public BasicAnalyzerTest (String name) {
        super (name);
    }

    /**
     * @return the terms that the analyzer makes of the text, joined by spaces
     */
    public static String terms (Analyzer analyzer, String field, String text) throws Exception {
        List terms = new ArrayList();
        TokenStream tokens = analyzer.tokenStream (field, new StringReader (text));
        for (Token t = tokens.next(); t != null; t = tokens.next()) {
            terms.add (t.termText());
        }
        // List.toString gives "[dog, 10000]". Dropping the brackets and then the commas leaves
        // "dog 10000".
        String joined = terms.toString();
        return joined.substring (1, joined.length() - 1).replaceAll (",", "");
    }

    public void testEachStepOfTheAnalysis() throws Exception {
        // Every step shows at once: lowercasing, the possessive removed, the digit group joined,
        // British spellings made American, the accent folded, the plural stemmed, and the stop
        // words the, and, at and in dropped.
        assertEquals ("dog 10000 color armor cafe box",
                      terms (new BasicAnalyzer(), "body",
                             "The Dog's 10,000 colours and ARMOUR at the Caf\u00e9, in boxes"));
        assertEquals ("class class", terms (new BasicAnalyzer(), "body", "class classes"));
    }

    public void testIdiomsAndUnstemmedWordsStay() throws Exception {
        BasicAnalyzer analyzer = new BasicAnalyzer();
        // "The Who" and "let it be" keep their stop words while "the wall" loses its. news and
        // series stay unstemmed, though serials becomes serial.
        assertEquals ("the who", terms (analyzer, "body", "The Who"));
        assertEquals ("let it be", terms (analyzer, "body", "let it be"));
        assertEquals ("wall", terms (analyzer, "body", "the wall"));
        assertEquals ("news series serial", terms (analyzer, "body", "news series serials"));
    }

    public void testNoStopWordField() throws Exception {
        // Fields named in the set keep their stop words, and all other fields still lose them.
        BasicAnalyzer analyzer = new BasicAnalyzer (Collections.singleton ("title"));
        assertEquals ("the wall", terms (analyzer, "title", "The Wall"));
        assertEquals ("wall", terms (analyzer, "body", "The Wall"));
    }

    public void testCharacterThatNoMapHoldsIsDropped() throws Exception {
        // The accented s has no mapping and is removed, while sharp s becomes ss.
        assertEquals ("wiata strasse", terms (new BasicAnalyzer(), "body", "\u015bwiata stra\u00dfe"));
    }
}
