package com.elmerel.search2.lucene.core.analysis;

/**
 * Subclasses need to provide a mapping of stemming pairs to the
 * constructor.  The mapping is an array of pairs of strings, where the first
 * element of the pair is the portion of a word at the end that should
 * be replaced and the second element is the replacement for the matched
 * string.
 *
 */
public abstract class BaseStemmingFunction
    implements UnaryStringFunction
{

    public BaseStemmingFunction(String[][] pairs)
    {
        _pairs = pairs;
    }

    public final String evaluate(String original)
    {
        String[] pair;

        for (int i=0; i<_pairs.length; i++) {
            pair = _pairs[i];

            if (original.endsWith(pair[0])) {
                return (new StringBuffer()).append(
                    original.substring(0, original.length() - pair[0].length())).
                    append(pair[1]).toString();
            }
        }

        // no match was found, return the original string
        return original;
    }

    private String[][] _pairs = null;

}
