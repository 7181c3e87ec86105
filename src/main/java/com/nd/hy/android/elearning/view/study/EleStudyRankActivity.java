/*
 * Activity whose only content is an EleStudyRankFragment, created in onCreateFragment; afterCreate
 * adds nothing of its own.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleStudyRankActivity extends BaseSingleFragmentEleActivity<EleStudyRankFragment> {
    @Override
    protected EleStudyRankFragment onCreateFragment() {
        return new EleStudyRankFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
