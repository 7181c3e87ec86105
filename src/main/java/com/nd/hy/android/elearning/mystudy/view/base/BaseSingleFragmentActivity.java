/*
 * Base of the single-fragment my-study screens: intent extras go into @Restore fields before the
 * base creation runs, and startPage launches a screen from any context.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;

/**
 * A my-study screen of one fragment; its @Restore fields are filled from the intent's extras
 * before the fragment is made.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        RestoreHelper.restore(this, getIntent().getExtras());
        super.onBaseCreate(savedInstanceState);
    }

    /** Starts the screen, in a new task when the context is not an activity. */
    protected static void startPage(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
