/*
 * Keeps one process-wide SkinManager whose system skin context is built on first request from the
 * application context and reused afterwards. isDefaultSkin answers from that context alone,
 * whatever context is passed in.
 */
package com.nd.android.skin.loader;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Holds the skin context of the app's own (system) resources: the app's resources and package.
 */
public final class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinContext mSystemSkinContext;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once build only one SystemSkinContext. restore
     * gives it the app's Resources and package name before it is stored.
     */
    public synchronized SkinContext getSystemSkinContext() {
        if (mSystemSkinContext == null) {
            android.content.Context context = AppContextUtils.getContext();
            SystemSkinContext systemSkinContext = new SystemSkinContext(context);
            systemSkinContext.restore(context.getResources(), context.getPackageName());
            mSystemSkinContext = systemSkinContext;
        }
        return mSystemSkinContext;
    }

    /**
     * Whether the look in use is the app's own (no skin package loaded).
     */
    public boolean isDefaultSkin(android.content.Context context) {
        return getSystemSkinContext().isOriginal();
    }
}
