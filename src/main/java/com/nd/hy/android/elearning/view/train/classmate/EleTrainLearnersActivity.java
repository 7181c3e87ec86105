/*
 * Screen that hosts a single EleTrainLearnersFragment, built in onCreateFragment, which does all
 * the list loading; afterCreate adds no setup of its own.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/**
 * 培训中学员列表视图
 */
public class EleTrainLearnersActivity extends BaseSingleFragmentEleActivity<EleTrainLearnersFragment> {

    public EleTrainLearnersActivity() {
    }

    @Override
    protected EleTrainLearnersFragment onCreateFragment() {
        return new EleTrainLearnersFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

}
