// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader.util;

/** Builds "a = ? AND b = ?" selections. */
public final class SelectionUtil {
    private SelectionUtil() {
    }

    public static String getSelectionByColumns(String... columns) {
        StringBuilder sb = new StringBuilder();
        for (String c : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(c).append(" = ?");
        }
        return sb.toString();
    }
}
