/*
 * Writes objects to the debug log as JSON under one tag.
 */
package com.nd.sdp.star.starmodule.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Debug logging of the star module.
 */
public final class LogUtils {

    private static final String TAG = "StarModule";

    private LogUtils() {
    }

    /**
     * Logs the object as JSON (or "null").
     */
    public static void printJson(Object object) {
        String json;
        try {
            // Gson writes a null object as "null"; if serialization throws a RuntimeException, the
            // object's toString is logged instead.
            json = new Gson().toJson(object);
        } catch (RuntimeException e) {
            json = String.valueOf(object);
        }
        Log.d(TAG, json);
    }
}
