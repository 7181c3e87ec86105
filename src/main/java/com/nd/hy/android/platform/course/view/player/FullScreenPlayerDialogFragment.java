/*
 * Player dialog that runs full screen. It marks itself full screen on creation, hides system
 * navigation, and on finish leaves full-screen state and shows navigation again. setFullScreen
 * locks orientation by resource type and sizes the window to the screen minus the status bar; a
 * request to leave full screen finishes the dialog instead. Because of this, the launcher must
 * open a windowed dialog for non-full-screen playback.
 */
package com.nd.hy.android.platform.course.view.player;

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

public class FullScreenPlayerDialogFragment extends AbsPlayerDialogFragment {

    public FullScreenPlayerDialogFragment() {
    }

    public static FullScreenPlayerDialogFragment newInstance(Bundle bundle) {
        // Writes the miniPlay entry as false into the caller's bundle before attaching it as
        // arguments.
        bundle.putSerializable("miniPlay", false);
        FullScreenPlayerDialogFragment f = new FullScreenPlayerDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFullScreen = true;
        onEnterFullScreen();
        FullScreenTool.hideNavigation(getActivity());
    }

    @Override
    protected void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Stops playback before the base finish runs, then undoes the full-screen state and shows
        // the navigation bar again.
        mCoursePlayer.stop();

        super.finish();

        onExitFullScreen();
        FullScreenTool.showNavigation(getActivity());
    }

    @Override
    public void setFullScreen(boolean fullScreen, boolean changeOrientation) {
        // VIDEO locks to landscape while following the sensor, and DOCUMENT follows the sensor in
        // any orientation; any other type only logs a warning but still resizes below.
        if (mPlatformResource.getType() == ResourceType.VIDEO) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (mPlatformResource.getType() == ResourceType.DOCUMENT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
        }

        mIsFullScreen = fullScreen;

        if (fullScreen) {
            int[] widthHeight = AndroidUtil.getScreenDimention(getContext());
            int screenWidth = widthHeight[0];
            int screenHeight = widthHeight[1];

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenWidth;
            //全屏模式高度-状态栏
            params.height = screenHeight - AndroidUtil.getStatusBarHeight(getContext());

            //窗口外的触摸事件传给后面的窗口
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            //左上对齐
            params.gravity = Gravity.TOP | Gravity.LEFT;
            window.setAttributes(params);

            // The background height tracks the window height so both cover the same area.
            if (mPlayerBackground != null) {
                ViewGroup.LayoutParams vlp = mPlayerBackground.getLayoutParams();
                vlp.height = params.height;
                mPlayerBackground.setLayoutParams(vlp);
            }
        } else {
            finish();
        }
    }

}
