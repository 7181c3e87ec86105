/*
 * A dialog-fragment player that always starts with mini play on and moves its window between a
 * small box at the top left and a box the size of the screen. Leaving full screen sets the small
 * size first and then the orientation. Entering it sets the orientation first and then measures
 * the screen. After either change it sizes the player background to the window height, posts the
 * full-screen event through the base hooks, and hides or shows the navigation bar. A back press
 * first leaves full screen; only a press outside full screen stops and dismisses.
 */
package com.nd.hy.android.platform.course.view.player;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.video.tools.FullScreenTool;
import com.nd.sdp.imapp.fix.Hack;

public class SimplePlayerDialogFragment extends AbsPlayerDialogFragment {

    public SimplePlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Writes true under the mini-play key into the caller's own bundle before attaching it as
     * arguments, so the mini-play flag is on whatever the caller passed; a null bundle throws
     * here.
     */
    public static SimplePlayerDialogFragment newInstance(Bundle args) {
        args.putSerializable(BK_MINI_PLAY, true);
        SimplePlayerDialogFragment fragment = new SimplePlayerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBackPressed() {
        // In full screen the back press only asks the player widget to leave full screen; stopping
        // and dismissing happen only from the small window.
        if (!isFullScreen()) {
            stop();
            finish();
        } else {
            mCoursePlayer.setFullScreen(false);
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen, boolean keep) {
        // The flag is stored first so that isFullScreen and the later branches in this method all
        // see the new mode.
        mIsFullScreen = fullScreen;
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (mIsFullScreen) {
            changeOrientation(fullScreen);
            // Index 0 is width and 1 is height; for example, a 1080x1920 screen with a 72-pixel
            // status bar gives a 1080x1848 window.
            int[] screenDimen = AndroidUtil.getScreenDimention(getContext());
            int screenHeight = screenDimen[1];
            int screenWidth = screenDimen[0];

            lp.width = screenWidth;
            lp.height = screenHeight - AndroidUtil.getStatusBarHeight(getContext());
            // The flag lets touches outside the dialog window reach the windows behind it; both
            // branches add it and neither clears it.
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            dialogWindow.setAttributes(lp);
        } else {
            // The small window uses the width and height restored from the BK_MIN_WIDTH and
            // BK_MIN_HEIGHT keys.
            lp.width = mMinWidth;
            lp.height = mMinHeight;
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            dialogWindow.setAttributes(lp);
            changeOrientation(fullScreen);
        }
        // Only the background's height follows the window; its width is left as it is.
        if (mPlayerBackground != null) {
            ViewGroup.LayoutParams layoutParams = mPlayerBackground.getLayoutParams();
            layoutParams.height = lp.height;
            mPlayerBackground.setLayoutParams(layoutParams);
        }
        if (fullScreen) {
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }

        if (mIsFullScreen) {
            FullScreenTool.hideNavigation(getActivity());
        } else {
            FullScreenTool.showNavigation(getActivity());
        }
    }

    /**
     * 切换横竖屏
     */
    private void changeOrientation(boolean fullScreen) {
        // Video rotates to sensor landscape in full screen and portrait otherwise. A document may
        // rotate freely in full screen and is portrait otherwise. Any other type logs a warning
        // and is forced to portrait whatever fullScreen is. This needs mPlatformResource set and
        // the fragment attached to an activity.
        if (mPlatformResource.getType() == ResourceType.VIDEO) {
            //视频，根据全屏参数切换横竖屏
            getActivity().setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mPlatformResource.getType() == ResourceType.DOCUMENT) {
            //文档
            if (fullScreen) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            //其他
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
