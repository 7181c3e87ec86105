// Stand-in for the maker's Hermes commons codec (com.nd.hy.android.commons.util.code), not served by any registry.
package com.nd.hy.android.commons.util.code;

import java.nio.charset.Charset;

/** Base64 of UTF-8 text (URL-safe, no line breaks), for values passed in page URLs. */
public final class Base64Coder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Coder() {
    }

    public static String encodeString(String s) {
        return android.util.Base64.encodeToString(s.getBytes(UTF8), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    public static String decodeString(String s) {
        String urlSafe = s.replace('+', '-').replace('/', '_');
        return new String(android.util.Base64.decode(urlSafe, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE), UTF8);
    }
}
