// Stand-in for the maker's common utilities (com.nd.hy.android.commons.util), not served by any registry.
package com.nd.hy.android.commons.util.code;

import java.security.MessageDigest;

/** MD5 digests as lower-case hex. */
public final class MD5 {

    private MD5() {
    }

    public static String toMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
