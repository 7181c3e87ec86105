/*
 * Hands out the application context held by the app factory singleton; the private constructor
 * keeps the class static-only.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Globals of the emotion library: the application context it reads providers and broadcasts with.
 */
public final class EmotionGlobalParams {

    private EmotionGlobalParams() {
    }

    public static Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }
}
