// Stand-in for the maker's Glide helper library (com.nd.sdp.android.gcl), not served by any registry.
package com.nd.sdp.android.gcl.glide;

/**
 * Makes an avatar or cover address Glide can fetch: a scheme-less "//host/path" gets http.
 */
public class FixedEbpUrl {

    public static String from(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
