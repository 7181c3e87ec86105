/*
 * Reads and writes the form's last area through ApplyCache under "area", so each signed-in user
 * keeps their own.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

/**
 * The last area the user gave in a certificate application, kept for the next one.
 */
public class AreaCache {

    private static final String KEY = "area";

    public static String get() {
        return ApplyCache.get(KEY);
    }

    public static void add(String value) {
        ApplyCache.put(KEY, value);
    }
}
