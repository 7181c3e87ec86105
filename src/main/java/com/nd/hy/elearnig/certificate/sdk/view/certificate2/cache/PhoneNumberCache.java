/*
 * Reads and writes the form's last phone number through ApplyCache under "phone_number", so each
 * signed-in user keeps their own.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

/**
 * The last phone number the user gave in a certificate application, kept for the next one.
 */
public class PhoneNumberCache {

    private static final String KEY = "phone_number";

    public static String get() {
        return ApplyCache.get(KEY);
    }

    public static void add(String value) {
        ApplyCache.put(KEY, value);
    }
}
