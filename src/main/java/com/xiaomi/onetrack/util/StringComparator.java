/*
 * A plain natural-order comparator for strings.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * Orders id strings alphabetically, so that a list of ids hashes the same each time.
 */
public class StringComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        // compareTo orders by UTF-16 code unit, so "B" sorts before "a". A null argument throws
        // NullPointerException.
        return a.compareTo(b);
    }
}
