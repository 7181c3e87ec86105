// Stand-in for the maker's MAF map helper (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.language;

import java.util.Map;

/**
 * Typed reads from a loosely typed map, with a default for missing or unreadable values.
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static String getStringValueByKey(Map<String, Object> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static long getLongValueByKey(Map<String, Object> map, String key, long defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
