/*
 * Abstract bridge between the course plugin host and its FragmentActivity. Subclasses supply the
 * fragment manager, context, action bar, current study tab and study state, and a way to close the
 * screen.
 */
package com.nd.hy.android.platform.course.view.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.sdp.imapp.fix.Hack;

public abstract class CourseStudyDelegate {

    /**
     * Package-private so that code in this package can reach the activity directly, for example
     * CourseStudyExpander.setCover.
     */
    FragmentActivity mFragmentActivity;

    public CourseStudyDelegate(FragmentActivity activity) {
        mFragmentActivity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract FragmentManager getFragmentManager();

    public abstract Context getContext();

    public abstract ActionBar getActionBar();

    public abstract StudyTabItem getStudyTabItem();

    public abstract boolean isStudyState();

    public abstract void finish();
}
