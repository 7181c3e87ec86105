/*
 * Holds the activity shown in the participation part of the detail screen; release drops that
 * reference so the activity can be freed.
 */
package com.nd.sdf.activityui.ui.fragment;

import android.support.v4.app.Fragment;

import com.nd.sdf.activity.module.activity.ActivityModule;

/**
 * The part of an activity's detail screen about taking part in it; release() lets go of the
 * activity it shows when the screen closes.
 */
public class ActPartakeFragment extends Fragment {

    private ActivityModule mActivity;

    public void release() {
        mActivity = null;
    }
}
