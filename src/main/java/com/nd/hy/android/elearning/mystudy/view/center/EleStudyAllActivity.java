/*
 * Hosts the all-study fragment as a single-fragment screen. It takes no extras, so start only
 * builds the intent and launches it, adding a new-task flag from non-activity contexts.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * All of the user's study, in tabs: required, under way, completed, enrolled.
 */
public class EleStudyAllActivity extends BaseSingleFragmentActivity<EleStudyAllFragment> {

    @Override
    protected EleStudyAllFragment onCreateFragment() {
        return new EleStudyAllFragment();
    }

    public static void start(Context context) {
        startPage(context, new Intent(context, EleStudyAllActivity.class));
    }
}
