/*
 * Singleton helper that tells whether a window is currently set to full screen.
 */
package com.nd.up91.module.exercise.utils;

import android.view.Window;
import android.view.WindowManager;

public enum FullScreenHelper {

    Instance;

    private static final String FULL_SCREEN = "fullscreen";
    private static final String LAST_FULL_SCREEN_STATE = "lastFullScreenState";

    /**
     * 判断当前window是否是全屏状态
     * @return
     */
    public boolean isCurrWindowFullScreen(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Masks the window's flags, so the result is true only when FLAG_FULLSCREEN is set,
        // whatever other flags are present.
        return (lp.flags &  WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
