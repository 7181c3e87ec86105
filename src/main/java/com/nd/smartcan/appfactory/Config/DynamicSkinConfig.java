/*
 * Hands the skin framework the context given at construction; getContext returns that same object
 * for as long as the config lives.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.android.skin.ISkinConfig;

/**
 * The skin settings that the app factory hands to the skin framework: the app's own context.
 */
public class DynamicSkinConfig implements ISkinConfig {

    private final Context mContext;

    public DynamicSkinConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
