/*
 * Switches an Activity's window between full-screen and normal layout, and shows or hides the
 * navigation bar through system UI visibility flags. Each method is a separate static call that
 * catches any exception and prints its stack trace, so a failure never reaches the caller.
 */
package com.nd.hy.android.video.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class FullScreenTool {

    /**
     * 设置全屏
     *
     * @param activity 上下文
     * @param full     是否全屏
     */
    public static void setFullScreenMode(Activity activity, boolean full) {

        try {
            if (full) {
                // 隐藏状态栏
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(lp);
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so content
                // can cover the area the status bar used.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // 显示状态栏
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Masking with the inverted flag clears only FLAG_FULLSCREEN and leaves every
                // other window flag as it was.
                lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(lp);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示虚拟按键
     *
     * @param activity 上下文
     */
    public static void showNavigation(Activity activity) {
        // System UI visibility flags exist only from API 14, so older devices skip the call
        // entirely.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏虚拟按键
     *
     * @param activity 上下文
     */
    public static void hideNavigation(Activity activity) {
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                // IMMERSIVE needs API 19. On API 14 to 18 only HIDE_NAVIGATION is set, and there
                // the bar comes back on the next touch.
                if (Build.VERSION.SDK_INT >= 19) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
