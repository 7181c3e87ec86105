/*
 * Hosts EleTrain2CourseApplyListFragment as its single fragment. The fragment reads the
 * "train_info" and "jump_from" extras from this activity's intent, so callers must put those
 * extras on the intent that starts it.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Function: 二类培训学习选课
 */
public class EleTrain2CourseApplyListActivity extends BaseSingleFragmentEleActivity<EleTrain2CourseApplyListFragment> {

    public EleTrain2CourseApplyListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleTrain2CourseApplyListFragment onCreateFragment() {
        return new EleTrain2CourseApplyListFragment();
    }

    /**
     * Left empty because all setup is done by the hosted fragment.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
