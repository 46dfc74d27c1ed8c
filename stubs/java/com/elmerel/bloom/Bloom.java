/*
 * Stand-in for the maker's Bloom filter library (com.elmerel.bloom), which
 * can't be had: only what search2-lucene-core calls.
 */
package com.elmerel.bloom;

import java.util.AbstractCollection;
import java.util.BitSet;
import java.util.Iterator;

/**
 * A <code>Collection</code> backed by a Bloom filter of
 * <code>bitsPerToken * tokens</code> bits.  <code>contains</code> never
 * misses an item that was added, and may rarely report one that wasn't.
 * The items themselves are not kept: there is nothing to iterate.
 */
public class Bloom extends AbstractCollection {

    public Bloom(int bitsPerToken, int tokens) {
        _size = bitsPerToken * tokens;
        _bits = new BitSet(_size);
        // the number of hashes that keeps false positives fewest: ln 2 * bits per token
        _hashes = Math.max(1, Math.round(bitsPerToken * 0.6931f));
    }

    public boolean add(Object o) {
        boolean changed = false;
        for (int i = 0; i < _hashes; i++) {
            int bit = bit(o, i);
            changed |= !_bits.get(bit);
            _bits.set(bit);
        }
        if (changed) {
            _count++;
        }
        return changed;
    }

    public boolean contains(Object o) {
        for (int i = 0; i < _hashes; i++) {
            if (!_bits.get(bit(o, i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the number of items added that changed the filter
     */
    public int size() {
        return _count;
    }

    public Iterator iterator() {
        throw new UnsupportedOperationException("a Bloom filter keeps no items");
    }

    // double hashing: h1 + i * h2, where h2 is a scrambled h1
    private int bit(Object o, int i) {
        int h1 = o.hashCode();
        int h2 = h1 * 0x9E3779B9;
        h2 ^= h2 >>> 16;
        h2 |= 1;
        return (int) (((h1 + (long) i * h2) & 0x7fffffffL) % _size);
    }

    private BitSet _bits;
    private int _size;
    private int _hashes;
    private int _count = 0;
}
