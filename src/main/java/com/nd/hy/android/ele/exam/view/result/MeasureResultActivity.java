/*
 * Hosts one result fragment, chosen by the measure type of a MeasureResultConfig. launch puts the
 * config in the intent extras under MEASURE_RESULT_CONFIG, the key named by the @Restore field.
 * onCreateFragment then builds the exam, exercise or custom result fragment and passes each the
 * same config.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.ele.exam.view.result.base.BaseResultFragment;

/**
 * Title: MeasureResultActivity
 * </p>
 * Description: 测评结果界面Activity
 * </p>
 */

public class MeasureResultActivity extends BaseSingleFragmentActivity<BaseResultFragment> {

    @Restore("MEASURE_RESULT_CONFIG")
    private MeasureResultConfig mMeasureResultConfig;

    /**
     * The config travels through putSerializable, and each fragment reads it back as an argument
     * under this same key.
     */
    public static void launch(Context context, MeasureResultConfig config) {
        Intent starter = new Intent(context, MeasureResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_RESULT_CONFIG", config);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected BaseResultFragment onCreateFragment() {
        if (null == mMeasureResultConfig) {
            Ln.e("mExamConfig is null!");
        }
        BaseResultFragment fragment = null;
        // EXAM, EXERCISE and EXAM_CUSTOM each map to their own fragment, and each newInstance
        // repacks the config as that fragment's argument.
        switch (mMeasureResultConfig.getMeasureType()) {
            case EXAM:
                fragment = ExamResultFragment.newInstance(mMeasureResultConfig);
                break;
            case EXERCISE:
                fragment = ExerciseResultFragment.newInstance(mMeasureResultConfig);
                break;
            case EXAM_CUSTOM:
                fragment = CustomExamResultFragment.newInstance(mMeasureResultConfig);
                break;
        }
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
