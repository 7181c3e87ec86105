/*
 * Opens the unit list in completed mode as a single-fragment screen titled with the completed
 * string. start passes no extras and relies on the shared base to add a new-task flag for
 * non-activity contexts.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyUnitListFragment;

/**
 * The units the user has completed.
 */
public class EleMyStudyCompletedActivity extends BaseSingleFragmentActivity<EleStudyUnitListFragment> {

    @Override
    protected EleStudyUnitListFragment onCreateFragment() {
        return EleStudyUnitListFragment.newInstance(EleStudyUnitListFragment.MODE_COMPLETED, getString(R.string.ele_mystudy_completed));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EleMyStudyCompletedActivity.class);
        startPage(context, intent);
    }
}
