/*
 * A base dialog fragment that hosts the course player layout and runs one playback session.
 * afterCreate finds the CoursePlayer, registers this fragment in the launcher's static weak
 * reference, installs a back-key handler and calls start(null). start can swap in new arguments
 * and reload the @Restore fields. It then configures the widget in readyPlayer, sizes the window
 * through the subclass's setFullScreen, opens the resource and notifies the course expander
 * plugin. finish and finishSilence both post a close event and dismiss. Only a non-silent
 * dismissal hides the background and clears the launcher reference.
 */
package com.nd.hy.android.platform.course.view.player.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * DialogFragment 形式播放器抽象类管理开放端属性参数
 */
public abstract class AbsPlayerDialogFragment extends BaseCourseDialogFragment
        implements ICoursePlayerContainer {

    public final static String BK_SCALE_TYPE = "scaleType";
    public final static String BK_FULL_SCREEN = "fullScreen";
    public final static String BK_MINI_PLAY = "miniPlay";
    public final static String BK_RESOURCE = "resource";
    public final static String BK_COURSE = "course";
    public final static String BK_READER_FIT_WIDTH = "fitWidth";
    public final static String BK_MIN_WIDTH = "width";
    public final static String BK_MIN_HEIGHT = "height";

    public final static String TAG = AbsPlayerDialogFragment.class.getSimpleName();
    protected CoursePlayer mCoursePlayer;

    /**
     * 是否全屏
     */
    @Restore(BK_FULL_SCREEN)
    protected boolean mIsFullScreen;

    /**
     * 是否支持小窗播放
     */
    @Restore(BK_MINI_PLAY)
    protected boolean mCanMiniPlay;

    /**
     * 资源数据
     */
    @Restore(BK_RESOURCE)
    protected PlatformResource mPlatformResource;

    @Restore(BK_READER_FIT_WIDTH)
    protected boolean mReaderFitWidth;

    /**
     * 课程
     */
    @Restore(BK_COURSE)
    protected PlatformCourseInfo mPlatformCourseInfo;

    @Restore(BK_SCALE_TYPE)
    protected ScaleType mScaleType;

    /**
     * 最小窗口宽度
     */
    @Restore(BK_MIN_WIDTH)
    protected int mMinWidth;

    /**
     * 最小窗口高度
     */
    @Restore(BK_MIN_HEIGHT)
    protected int mMinHeight;

    /**
     * This optional view is set from outside. It is shown only when a video opens, hidden on a
     * non-silent dismiss, and its height is set to the window height by the subclass.
     */
    protected View mPlayerBackground;
    /**
     * Set by finishSilence and read in onDismiss to skip cleanup.
     */
    protected boolean mFinishSilence;

    public AbsPlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the layout must contain cp_course_player for
        // afterCreate to find.
        return inflater.inflate(R.layout.plt_course_player, null);
    }

    /**
     * Stops any current playback before handing the widget the new type, cover, flags and scale
     * type. mPlatformResource and mPlatformCourseInfo must be loaded first.
     */
    protected void readyPlayer() {
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this).setResourceType(mPlatformResource.getType());
        mCoursePlayer.setCover(mPlatformCourseInfo.getImageUrl());
        mCoursePlayer.setCanMiniPlay(mCanMiniPlay);
        mCoursePlayer.setReaderFitWidth(mReaderFitWidth);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.ready();
    }

    /**
     * Starts the widget before giving it the provider; the background appears only for video
     * resources.
     */
    protected void open(PlatformCourseInfo course, PlatformResource resource) {
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(getDataLayer(), course, resource));
        if (resource.getType() == ResourceType.VIDEO && null != mPlayerBackground) {
            mPlayerBackground.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT for both sides; the subclass's setFullScreen replaces this size once
        // start runs.
        window.setLayout(-1, -1);
        return dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCoursePlayer = findViewById(R.id.cp_course_player, CoursePlayer.class);
        // A weak reference lets the static field point at this fragment without holding it in
        // memory; onDismiss clears it unless the finish was silent.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<>(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.e(CourseStudyActivity.class.getSimpleName(), "onBackPressed course-player ");
                // Both the down and the up event of a back press on this dialog are consumed, but
                // only the up event acts, so one press calls onBackPressed once. Other keys return
                // false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && dialog == getDialog()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }

                return false;
            }
        });
        // Null arguments mean the fields already restored are used as they are.
        start(null);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void start(Bundle args) {
        // New arguments replace the old set entirely and are also loaded into the fields, so a
        // later restore sees the new resource; getArguments must not be null here.
        if (args != null) {
            getArguments().clear();
            getArguments().putAll(args);
            RestoreUtil.loadState(args, this);
        }
        readyPlayer();
        // The order matters: the widget is configured, then the window is sized, then the resource
        // is opened.
        setFullScreen(mIsFullScreen, false);
        open(mPlatformCourseInfo, mPlatformResource);

        // The plugin is found by a class-name string. Any failure, such as a missing plugin or
        // context, is printed and ignored, so playback still goes on.
        try {
            PluginApplication<CourseStudyExpander> plugin = PluginServices.getInstance()
                    .getPluginApplication("com.nd.hy.android.platform.course.view.CourseStudyExpander");
            CourseStudyExpander courseStudyExpander = plugin.getPluginContext().get();
            courseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, mPlatformResource);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stop() {
        // The null check allows stop before afterCreate has found the widget.
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
        }
    }

    @Override
    public void finish() {
        // The activity goes back to portrait before dismissal; it may be null once the fragment is
        // detached.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventBus.postEvent("eOnCloseResource", mPlatformResource);
        // Allowing state loss lets the dismiss run even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void finishSilence() {
        // The flag must be set before dismissing, because onDismiss reads it.
        mFinishSilence = true;
        EventBus.postEvent("eOnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive before the views exist or after detach; otherwise the
        // current mode is applied again so the sizes follow the new orientation.
        if (null != mCoursePlayer && null != getDialog() && null != getActivity()) {
            setFullScreen(mIsFullScreen, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.StudyCourseCoursePlayer);
    }

    protected abstract void onBackPressed();

    public void setPlayerBackground(View playerBackground) {
        mPlayerBackground = playerBackground;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A silent finish leaves the background visible and the launcher reference in place.
        if (!mFinishSilence) {
            if (mPlayerBackground != null) {
                mPlayerBackground.setVisibility(View.GONE);
            }
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    protected void onEnterFullScreen() {
        // Listeners on this event get true on entering full screen and false on leaving it.
        EventBus.postEvent("eventPlayerFullScreenChanged", true);
    }

    protected void onExitFullScreen() {
        EventBus.postEvent("eventPlayerFullScreenChanged", false);
    }

}
