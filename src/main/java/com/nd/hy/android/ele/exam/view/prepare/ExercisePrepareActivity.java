/*
 * Activity that hosts ExercisePrepareFragment. The MeasureConfig is stored in the intent under
 * "MEASURE_CONFIG", restored into the field by that key, and passed to the fragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class ExercisePrepareActivity extends BaseSingleFragmentActivity<ExercisePrepareFragment> {
    @Restore("MEASURE_CONFIG")
    private MeasureConfig mMeasureConfig;

    public static void launch(Context context, MeasureConfig measureConfig) {
        Intent intent = new Intent(context, ExercisePrepareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_CONFIG", measureConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }


    @Override
    protected ExercisePrepareFragment onCreateFragment() {
        // Uses the config restored from the launch extras.
        return ExercisePrepareFragment.newInstance(mMeasureConfig);
    }
}
