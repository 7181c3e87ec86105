/*
 * Sorts names in three bands, letter-initial first, then other names, then null, and compares
 * case-insensitively within a band; it keeps no state, so one instance can be shared.
 */
package com.nd.module_cloudalbum.ui.util;

import java.util.Comparator;

/**
 * Orders names for lists in letter sections: names starting with a letter first, by letter
 * without case; the others ("#") after them; null names last.
 */
public class GeneralListComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            // A null name sorts after every other name, and two nulls are equal.
            return lhs == null ? (rhs == null ? 0 : 1) : -1;
        }
        boolean leftLetter = startsWithLetter(lhs);
        boolean rightLetter = startsWithLetter(rhs);
        if (leftLetter != rightLetter) {
            // For example, "#tag" against "zed" returns 1, so "zed" comes first.
            return leftLetter ? -1 : 1;
        }
        return lhs.compareToIgnoreCase(rhs);
    }

    private static boolean startsWithLetter(String s) {
        if (s.isEmpty()) {
            return false;
        }
        char c = Character.toUpperCase(s.charAt(0));
        // Only ASCII A to Z counts, so a name starting with "É", a digit or nothing at all goes to
        // the non-letter band.
        return c >= 'A' && c <= 'Z';
    }
}
