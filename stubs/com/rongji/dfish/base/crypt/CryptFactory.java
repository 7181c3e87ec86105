// Stand-in for the DFish crypt factory (com.rongji.dfish), not served by any registry.
package com.rongji.dfish.base.crypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes string cryptors. A digest algorithm (such as "SHA-512") hashes the text read in the given
 * charset; the result is written as lower-case hex.
 */
public final class CryptFactory {

    private CryptFactory() {
    }

    /**
     * @param algorithm a MessageDigest algorithm
     * @param charset   the charset of the text
     * @param encoding  the text form of the result (only hex is made here)
     */
    public static StringCryptor getStringCryptor(final String algorithm, final String charset, int encoding) {
        return new StringCryptor() {
            @Override
            public String encrypt(String src) {
                if (src == null) {
                    return null;
                }
                try {
                    byte[] digest = MessageDigest.getInstance(algorithm).digest(src.getBytes(charset));
                    StringBuilder sb = new StringBuilder(digest.length * 2);
                    for (byte b : digest) {
                        sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
                    }
                    return sb.toString();
                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        };
    }
}
