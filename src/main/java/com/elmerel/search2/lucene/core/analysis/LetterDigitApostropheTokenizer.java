/*
 * Lucene tokenizer that keeps letters, digits and apostrophes inside tokens and breaks on anything
 * else, so "don't" stays whole while "e-mail" splits in two.
 */
package com.elmerel.search2.lucene.core.analysis;

import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;

public class LetterDigitApostropheTokenizer extends CharTokenizer
{
    public LetterDigitApostropheTokenizer(Reader source) {
        super(source);
    }

    protected boolean isTokenChar(char c) {
        return (Character.isLetterOrDigit(c) || (c == '\''));
    }

}
