/*
 * Hosts a single EleTrainRankFragment, which the base activity creates through onCreateFragment;
 * the fragment then reads its train id and flags from this activity's intent.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleTrainRankActivity extends BaseSingleFragmentEleActivity<EleTrainRankFragment> {

    @Override
    protected EleTrainRankFragment onCreateFragment() {
        return new EleTrainRankFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
