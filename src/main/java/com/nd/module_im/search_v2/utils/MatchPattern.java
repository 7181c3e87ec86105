/*
 * Keeps the upper-cased key and the best match found so far, starting at NO_MATCH. compare is
 * chained over candidate texts, and match() then reads the result.
 */
package com.nd.module_im.search_v2.utils;

import java.util.Locale;

/**
 * Compares a searched word (ignoring case) with several texts and keeps the best match: a text
 * starting with the word beats one containing it.
 */
public class MatchPattern {

    private final String mKey;
    private MatchTypes mBest = MatchTypes.NO_MATCH;

    public MatchPattern(String key) {
        // A null key becomes empty, and an empty key never matches, because compare returns early.
        mKey = key == null ? "" : key.toUpperCase(Locale.getDefault());
    }

    public MatchPattern compare(String text) {
        // Once START is found no later text can improve on it, so the remaining texts are skipped.
        // Null texts are ignored.
        if (text == null || mKey.isEmpty() || mBest == MatchTypes.START) {
            return this;
        }
        String upper = text.toUpperCase(Locale.getDefault());
        if (upper.startsWith(mKey)) {
            mBest = MatchTypes.START;
        } else if (upper.contains(mKey)) {
            mBest = MatchTypes.CONTAIN;
        }
        return this;
    }

    public MatchTypes match() {
        return mBest;
    }
}
