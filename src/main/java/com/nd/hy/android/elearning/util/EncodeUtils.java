/*
 * Percent-encodes a search string for a URL, and also encodes single quotes, which Uri.encode
 * leaves unchanged.
 */
package com.nd.hy.android.elearning.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    public static String getSearchEncodeKey(String mQueryStr) {
        String queryStr = mQueryStr;
        // Empty input is returned unchanged, and null input throws NullPointerException here.
        // Example: "a b'" becomes "a%20b%27".
        if (!mQueryStr.isEmpty()) {
            try {
                queryStr = Uri.encode(mQueryStr);
                queryStr = queryStr.replace("'", URLEncoder.encode("'", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return queryStr;
    }

}
