/*
 * Shows EleExamScoreFrag as its single fragment. onCreateFragment returns a fresh instance, and
 * afterCreate adds no setup of its own, so all behaviour lives in the fragment.
 */
package com.nd.hy.android.elearning.view.exam;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamScoreFrag;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>Title:在线考试</p>
 * <p>Description:</p>
 */
public class EleExamScoreActivity extends BaseSingleFragmentEleActivity<EleExamScoreFrag> {

    public EleExamScoreActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleExamScoreFrag onCreateFragment() {
        return new EleExamScoreFrag();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
