/*
 * Holds one process-wide RSA private key and decrypts Base64 text with it. setPrivateKey must run
 * before the one-argument decrypt, which only reads the stored key and passes it to the
 * two-argument form that does the work.
 */
package com.nd.hy.android.elearning.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts the component's encrypted app id property (Base64 RSA, PKCS#1 padding) with the
 * private key the deployment installs through setPrivateKey; the product's key is not part of the
 * source, so without an installed key decrypt fails and the caller keeps its ids empty.
 */
public class RSAUtil {

    /**
     * volatile, so a key set on one thread is seen by decrypt running on another.
     */
    private static volatile String sPrivateKey;

    /** The Base64 PKCS#8 private key the deployment was issued. */
    public static void setPrivateKey(String base64Pkcs8Key) {
        sPrivateKey = base64Pkcs8Key;
    }

    public static String decrypt(String base64Data) throws Exception {
        // Read once into a local, so the check and the use see the same value even if the key is
        // replaced in between.
        String key = sPrivateKey;
        if (key == null || key.length() == 0) {
            throw new IllegalStateException("no RSA private key installed");
        }
        return decrypt(base64Data, key);
    }

    public static String decrypt(String base64Data, String base64Pkcs8Key) throws Exception {
        // The key text is Base64-decoded into PKCS#8 bytes. Bad Base64 or bad key data throws from
        // here and reaches the caller.
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64Pkcs8Key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // A single doFinal call means the ciphertext must be one RSA block of the key's size. The
        // decrypted bytes are read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(base64Data, Base64.DEFAULT)), "UTF-8");
    }
}
