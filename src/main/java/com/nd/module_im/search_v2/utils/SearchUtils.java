/*
 * Static helper that scores a user against a search word.
 */
package com.nd.module_im.search_v2.utils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;

/**
 * Matching of contacts against a searched word.
 */
public final class SearchUtils {

    private SearchUtils() {
    }

    /** How the user's shown name, user name or uid matches the word. */
    public static MatchTypes matchUser(String keyword, User user) {
        // A null user never matches.
        if (user == null) {
            return MatchTypes.NO_MATCH;
        }
        // Tries the display name, then the user name, then the uid as decimal text, keeping the
        // best result; checking stops at the first START. Example: keyword "12" with uid 3123
        // gives CONTAIN unless one of the names starts with "12".
        return new MatchPattern(keyword)
                .compare(UserHelper.getUserDisplayName(user))
                .compare(user.getUserName())
                .compare(String.valueOf(user.getUid()))
                .match();
    }
}
