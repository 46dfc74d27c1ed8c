/*
 * Builds a copy of a string that keeps, in their original order, only the characters the
 * subclass's accepts lets through.
 */
package com.elmerel.search2.lucene.core.analysis;

/**
 * Drops each character of the text that <code>accepts</code> refuses.
 */
public abstract class CharacterEatingFunction implements UnaryStringFunction
{

    public String evaluate(String text)
    {
        // Sized to the input length, the most the result can hold; e.g. "a1b" with digits refused
        // gives "ab".
        StringBuffer buf = new StringBuffer(text.length());

        for (int i=0; i<text.length(); i++) {
            if (accepts(text.charAt(i))) {
                buf.append(text.charAt(i));
            }
        }

        return buf.toString();
    }

    protected abstract boolean accepts(char c);

}
