/*
 * A static-only helper that encodes single query values before they go into a URL.
 */
package com.nd.hy.android.elearning.data.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes query values (UTF-8) for queries that are passed on already encoded.
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    /**
     * null gives an empty string. URLEncoder turns a space into + and & into %26, so a b&c becomes
     * a+b%26c. If UTF-8 were refused, the value comes back unencoded.
     */
    public static String encodeString(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
