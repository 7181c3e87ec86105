/*
 * Supplies a new TrainEnrollFragment to the single-fragment base activity through
 * onCreateFragment. The activity adds no setup of its own after creation.
 */
package com.nd.hy.android.elearning.view.train.enroll;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.sdp.imapp.fix.Hack;

public class EleTrainEnrollActivity extends BaseSingleFragmentEleActivity<TrainEnrollFragment> {

    public EleTrainEnrollActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected TrainEnrollFragment onCreateFragment() {
        return new TrainEnrollFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
