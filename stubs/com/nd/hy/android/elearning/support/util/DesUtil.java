// Stand-in for the maker's e-learning support library DES helper (com.nd.hy.android.elearning.support.util),
// not in the first commit and not served by any registry. The key rule of the real server protocol is not known:
// here the key is the user id cut or padded to the 8 bytes DES takes.
package com.nd.hy.android.elearning.support.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES encryption of study progress values sent to the server. */
public final class DesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DesUtil() {
    }

    /** The 8-character key of a user. */
    public static String getKey(String userId) {
        StringBuilder sb = new StringBuilder(userId == null ? "" : userId);
        while (sb.length() < 8) {
            sb.append('0');
        }
        return sb.substring(0, 8);
    }

    /** DES/ECB/PKCS5 encryption of text with key, as Base64. */
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }
}
