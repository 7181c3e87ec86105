// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses box messages (an xml layout of texts and images).
 */
public class BoxView {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * The words of a box message for a one-line summary: its tags dropped and its white space
     * folded; the input itself when it is empty.
     */
    public static String parseMsgSummary(String box) {
        if (box == null || box.isEmpty()) {
            return box;
        }
        Matcher matcher = TAG.matcher(box);
        return matcher.replaceAll(" ").replaceAll("\\s+", " ").trim();
    }
}
