/*
 * Stand-in for the maker's io library (com.elmerel.io), which can't be had:
 * only what search2-lucene-core calls.
 */
package com.elmerel.io;

/**
 * A range of characters, both ends included.
 */
public class SimpleRange {

    public static final SimpleRange ASCII_RANGE = new SimpleRange('\u0000', '\u007f');

    public SimpleRange(char first, char last) {
        _first = first;
        _last = last;
    }

    public boolean contains(char c) {
        return c >= _first && c <= _last;
    }

    private char _first;
    private char _last;
}
