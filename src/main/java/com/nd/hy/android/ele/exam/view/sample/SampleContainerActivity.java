/*
 * Hosts a single SampleExerciseFragment; afterCreate adds no setup of its own.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleExerciseFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected SampleExerciseFragment onCreateFragment() {
        return new SampleExerciseFragment();
    }
}
