/*
 * Opens the unit list in exam mode as a single-fragment screen titled with the evaluation string.
 * It takes no extras, so start only launches the intent, adding a new-task flag when the context
 * is not an activity.
 */
package com.nd.hy.android.elearning.mystudy.view.exam;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyUnitListFragment;

/**
 * The user's exams.
 */
public class EleMyStudyExamCenterActivity extends BaseSingleFragmentActivity<EleStudyUnitListFragment> {

    @Override
    protected EleStudyUnitListFragment onCreateFragment() {
        return EleStudyUnitListFragment.newInstance(EleStudyUnitListFragment.MODE_EXAM, getString(R.string.ele_mystudy_study_mine_evaluation));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EleMyStudyExamCenterActivity.class);
        startPage(context, intent);
    }
}
