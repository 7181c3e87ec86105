/*
 * Opens the score history screen. launch packs the exam detail, measure type and custom data into
 * extras whose keys match the @Restore names, and onCreateFragment hands those restored fields to
 * ExamScoreListFragment.newInstance.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * An exam's score history (ExamScoreListFragment).
 */
public class ExamScoreListActivity extends BaseSingleFragmentActivity<ExamScoreListFragment> {

    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;
    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;
    @Restore("CUSTOM_DATA")
    private String mCustomData;

    public static void launch(Context context, ExamDetail examDetail, MeasureType measureType, String customData) {
        Intent intent = new Intent(context, ExamScoreListActivity.class);
        intent.putExtra("EXAM_DETAIL", examDetail);
        intent.putExtra("MEASURE_TYPE", measureType);
        intent.putExtra("CUSTOM_DATA", customData);
        context.startActivity(intent);
    }

    @Override
    protected ExamScoreListFragment onCreateFragment() {
        // Reads the fields when the base class asks for the fragment, so they must already be
        // restored from the extras by then.
        return ExamScoreListFragment.newInstance(mExamDetail, mMeasureType, mCustomData);
    }

    /**
     * Left empty; the screen's content is the fragment alone.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
