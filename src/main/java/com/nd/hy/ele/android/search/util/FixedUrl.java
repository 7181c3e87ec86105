/*
 * Null, and any address that does not start with two slashes, comes back unchanged.
 */
package com.nd.hy.ele.android.search.util;

/**
 * Makes a cover address the image loader can fetch: a scheme-less "//host/path" gets http.
 */
public class FixedUrl {

    public static String from(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
