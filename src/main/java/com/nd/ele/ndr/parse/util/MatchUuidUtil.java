/*
 * Tests whether a string is exactly one UUID in the 8-4-4-4-12 hex layout, and shares its regex
 * with ParseUuidUtil.
 */
package com.nd.ele.ndr.parse.util;

import java.util.regex.Pattern;

public class MatchUuidUtil {

    /**
     * Accepts upper- or lower-case hex with hyphens only; braces or any prefix are not part of the
     * pattern.
     */
    public static final String UUID_REGEX = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";

    private static final Pattern UUID_PATTERN = Pattern.compile(UUID_REGEX);

    /**
     * True when the whole value is a UUID such as "0b9d1e4c-3f2a-4c1e-9d7b-2a5f8e6c1d30".
     */
    public static boolean isMatchUuid(String value) {
        // matches() needs the whole string, so "id: " followed by a UUID returns false, and null
        // returns false.
        return value != null && UUID_PATTERN.matcher(value).matches();
    }
}
