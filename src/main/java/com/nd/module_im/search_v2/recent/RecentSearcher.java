/*
 * Static helpers for the recent-conversation searchers; the private constructor prevents
 * instances.
 */
package com.nd.module_im.search_v2.recent;

import java.util.Locale;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Helpers shared by the searchers of recent conversations.
 */
public final class RecentSearcher {

    private RecentSearcher() {
    }

    /** Conversations whose other end is of no known kind are left out of the search. */
    public static boolean isNeedFilter(MessageEntity entity) {
        // Only a null entity is filtered out; every known kind passes.
        return entity == null;
    }

    /** The text in upper case for matching without case; null stays null. */
    public static String strToUpperCase(String text) {
        // Uses the default locale, as MatchPattern does, so both sides of a comparison are folded
        // the same way.
        return text == null ? null : text.toUpperCase(Locale.getDefault());
    }
}
