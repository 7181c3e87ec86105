/*
 * Replaces SoLoader.init with an empty body for tests that run with this shadow.
 */
package com.nd.smartcan.frame;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric gives the app no native library folder, which SoLoader lists when the app's start
 * initialises Fresco; no native code runs under Robolectric, so there is nothing to list.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * The signature matches SoLoader's init(Context, int), which Robolectric needs to swap the
     * method.
     */
    @Implementation
    public static void init(Context context, int flags) {
    }
}
