/*
 * Reads and writes the form's last name through ApplyCache under "name", so each signed-in user
 * keeps their own.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

/**
 * The last name the user gave in a certificate application, kept for the next one.
 */
public class NameCache {

    private static final String KEY = "name";

    public static String get() {
        return ApplyCache.get(KEY);
    }

    public static void add(String value) {
        ApplyCache.put(KEY, value);
    }
}
