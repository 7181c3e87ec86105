/*
 * Activity that hosts ExamPrepareFragment. launch stores a MeasureConfig under the key
 * "MEASURE_CONFIG", the @Restore field reads it back under that key, and onCreateFragment hands it
 * to the fragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * 测验准备页面
 * @see ExamPrepareFragment
 */
public class ExamPrepareActivity extends BaseSingleFragmentActivity<ExamPrepareFragment> {
    @Restore("MEASURE_CONFIG")
    private MeasureConfig mMeasureConfig;

    /**
     * Convenience overload that builds a config holding only the measure id.
     */
    public static void launch(Context context, String examId) {
        MeasureConfig measureConfig = new MeasureConfig.Builder().setMeasureId(examId).build();
        launch(context, measureConfig);
    }

    public static void launch(Context context, MeasureConfig measureConfig) {
        Intent intent = new Intent(context, ExamPrepareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_CONFIG", measureConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }


    @Override
    protected ExamPrepareFragment onCreateFragment() {
        // Relies on mMeasureConfig having been restored from the launch extras before the fragment
        // is created.
        return ExamPrepareFragment.newInstance(mMeasureConfig);
    }
}
