/*
 * Stand-in for the maker's io library (com.elmerel.io), which can't be had:
 * only what search2-lucene-core calls.
 */
package com.elmerel.io;

import java.util.Map;

/**
 * Keeps the characters of a range and replaces those of a map.
 */
public class CharacterFilter {

    /**
     * @param map    replacement <code>String</code>s keyed by <code>Character</code>
     * @param range  the characters kept as they are
     */
    public CharacterFilter(Map map, SimpleRange range) {
        _map = map;
        _range = range;
    }

    /**
     * @exception UnknownCharacterException for a character neither in the
     * range nor in the map
     */
    public String filterCharacters(String text) throws UnknownCharacterException {
        return filter(text, false);
    }

    /**
     * Leaves out the characters neither in the range nor in the map.
     */
    public String filterCharactersIgnoreUnknown(String text) {
        try {
            return filter(text, true);
        } catch (UnknownCharacterException x) {
            throw new IllegalStateException(x.getMessage());
        }
    }

    private String filter(String text, boolean ignoreUnknown) throws UnknownCharacterException {
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String replacement = (String) _map.get(new Character(c));
            if (_range.contains(c)) {
                buf.append(c);
            } else if (null != replacement) {
                buf.append(replacement);
            } else if (!ignoreUnknown) {
                throw new UnknownCharacterException(c);
            }
        }
        return buf.toString();
    }

    private Map _map;
    private SimpleRange _range;
}
