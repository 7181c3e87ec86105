// Stand-in for the maker's enterprise string helpers (com.nd.ent), not served by any registry.
package com.nd.ent;

/**
 * String checks.
 */
public final class EntStringUtil {

    private EntStringUtil() {
    }

    /**
     * True for null or a string of only whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
