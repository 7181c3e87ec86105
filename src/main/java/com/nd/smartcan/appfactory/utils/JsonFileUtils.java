/*
 * Reads a whole asset into a string: the asset stream is copied through a buffer into a byte array
 * stream, and any I/O failure, such as a missing asset, yields null instead of an exception.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app factory's JSON files from the assets.
 */
public final class JsonFileUtils {

    private JsonFileUtils() {
    }

    /**
     * The text of the asset, or null when it is missing.
     */
    public static String getJosnFromFile(Context context, String assetPath) {
        if (context == null || assetPath == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are collected, keeps a multi-byte UTF-8 character
            // intact even when two 4096-byte reads split it.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
