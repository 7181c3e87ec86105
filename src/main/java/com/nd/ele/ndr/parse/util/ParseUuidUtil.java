/*
 * Scans free text for UUID substrings with the same regex as MatchUuidUtil; unlike the JSON
 * walker, it finds UUIDs inside longer strings.
 */
package com.nd.ele.ndr.parse.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUuidUtil {

    private static final Pattern UUID_PATTERN = Pattern.compile(MatchUuidUtil.UUID_REGEX);

    /**
     * Every distinct UUID found in the text, in order of first appearance.
     */
    public static ArrayList<String> findUuid(String data) {
        ArrayList<String> result = new ArrayList<>();
        // Null text gives an empty list instead of an exception.
        if (data == null) {
            return result;
        }
        Matcher matcher = UUID_PATTERN.matcher(data);
        // Each find() resumes after the previous match, so matches never overlap. The pattern has
        // no word boundaries, so a UUID followed by extra hex digits still matches with the first
        // twelve digits of its last group.
        while (matcher.find()) {
            String uuid = matcher.group();
            // The linear contains() check keeps the order of first appearance and drops repeats.
            if (!result.contains(uuid)) {
                result.add(uuid);
            }
        }
        return result;
    }
}
