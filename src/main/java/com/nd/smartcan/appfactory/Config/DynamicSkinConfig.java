package com.nd.smartcan.appfactory.Config;

import android.content.Context;

/**
 * The skin settings that the app factory hands to the skin framework: the app's own context.
 */
public class DynamicSkinConfig {

    private final Context mContext;

    public DynamicSkinConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
