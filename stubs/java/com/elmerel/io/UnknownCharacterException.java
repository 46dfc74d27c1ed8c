/*
 * Stand-in for the maker's io library (com.elmerel.io), which can't be had:
 * only what search2-lucene-core calls.
 */
package com.elmerel.io;

/**
 * Thrown for a character that a <code>CharacterFilter</code> neither keeps
 * nor maps.
 */
public class UnknownCharacterException extends Exception {

    public UnknownCharacterException(char c) {
        super("unknown character: '" + c + "' (\\u" +
              Integer.toHexString(0x10000 | c).substring(1) + ")");
    }
}
