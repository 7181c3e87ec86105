/*
 * Course player that shows an exercise as a fragment inside the course player view instead of
 * playing media. open reads the fragment class from the course info's extra data, creates the
 * fragment, passes the resource provider in its arguments and puts it in the player container. The
 * fragment's simple class name is kept in the static TAG, which stop uses to find and remove it.
 * start removes any earlier fragment before forcing portrait, non-full-screen display.
 */
package com.nd.hy.android.platform.course.view.player.exercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.sdp.imapp.fix.Hack;

public class ExercisePlayer extends AbsPlayer {

    /**
     * Static, so it is shared by all ExercisePlayer instances; it holds the tag of the fragment
     * added last by open.
     */
    public static String TAG;

    public ExercisePlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isCanMiniPlay() {
        return true;
    }

    @Override
    public void setArguments(Bundle bundle) {

    }

    @Override
    public void start() {
        // Removes any fragment left by an earlier open before the screen is locked to portrait and
        // full screen is turned off.
        stop();
        mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDelegate.setFullScreen(false, true);
    }

    @Override
    public void stop() {
        // Errors from the fragment manager are logged, not thrown; commitAllowingStateLoss lets
        // the removal run even after the activity's state was saved.
        try {
            Fragment fragment = mDelegate.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            Ln.e(ex);
        }
    }

    @Override
    public void open(ResourceProvider contentProvider) {
        PlatformCourseInfo platformCourseInfo = contentProvider.getPlatformCourseInfo();
        // The entry must be a Class of a Fragment subclass, because this generic cast is not
        // checked at run time.
        Class<? extends Fragment> fClass = (Class<? extends Fragment>) platformCourseInfo.getExData().get("exerciseClass");
        if (fClass == null) {
            Ln.e("未配置练习准备页！");
            return;
        }
        Fragment fragment = null;
        try {
            // Needs a public no-argument constructor; a failure is printed and leaves fragment
            // null.
            fragment = fClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (fragment == null) {
            Ln.e("Exercise Fragment Create Fail! " + fClass.getName());
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("exercise_provider", contentProvider);
            fragment.setArguments(bundle);
            // TAG is set before the transaction so that stop can later find this fragment by the
            // same name.
            TAG = fragment.getClass().getSimpleName();
            FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
            ft.replace(mCoursePlayer.getId(), fragment, TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ln.e(ex);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mDelegate.setFullScreen(isFullScreen, true);
    }
}
