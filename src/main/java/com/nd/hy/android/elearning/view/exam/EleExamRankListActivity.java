/*
 * Shows EleExamRankListFragment as its single fragment. onCreateFragment returns a fresh instance,
 * and afterCreate adds no setup of its own, so all behaviour lives in the fragment.
 */
package com.nd.hy.android.elearning.view.exam;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamRankListFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>Title:在线考试</p>
 * <p>Description:</p>
 */
public class EleExamRankListActivity extends BaseSingleFragmentEleActivity<EleExamRankListFragment> {

    public EleExamRankListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleExamRankListFragment onCreateFragment() {
        return new EleExamRankListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
