// Stand-in for the maker's network library (com.nd.android.smartcan.network), not served by any registry.
package com.nd.android.smartcan.network.mime;

import java.nio.charset.Charset;

/**
 * Text as a request body.
 */
public final class TypedString {

    private TypedString() {
    }

    /** The text as UTF-8 bytes. */
    public static byte[] convertToBytes(String string) {
        return string.getBytes(Charset.forName("UTF-8"));
    }
}
