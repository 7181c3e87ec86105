/*
 * Shows the result of a standard exam, with most layout and scoring left to
 * BaseStandardResultFragment and only the exam-specific steps here. remoteData fetches the
 * ExamDetail, reveals the main container, hides loading and hands the detail to refreshView.
 * showPassStatus compares the total score with the pass mark, and startProblem launches a new
 * attempt as MeasureType.EXAM. mIsStartProblemAgain links startProblem to onDestroy, so the close
 * event is sent only when no new attempt was started.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.view.result.base.BaseStandardResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import rx.functions.Action1;

/**
 * Title: ExamResultFragment
 * </p>
 * Description: 考试结果界面
 * </p>
 */

public class ExamResultFragment extends BaseStandardResultFragment implements View.OnClickListener {

    /**
     * Set by startProblem and read in onDestroy; it is never cleared.
     */
    private boolean mIsStartProblemAgain;

    public static ExamResultFragment newInstance(MeasureResultConfig config) {
        return FragmentBuilder.create(new ExamResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void showPassStatus(ExamDetail examDetail, UserExamData userExamData) {
        mTvSubPassStatus.setVisibility(View.VISIBLE);
        // Pass means the objective plus subjective score is at least the passing score. For
        // example, 40 + 20 = 60 against a mark of 60 passes, while 40 + 19 = 59 fails.
        if ((userExamData.getObjectScore() + userExamData.getSubjectScore()) >= examDetail.getPassingScore()) {
            mTvSubPassStatus.setText(R.string.hyee_exam_pass);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
        } else {
            mTvSubPassStatus.setText(R.string.hyee_exam_fail);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
        }
    }

    @Override
    protected void remoteData() {
        getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getMeasureId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // Loading ends on any emission, even a null detail. A null detail only
                        // shows a data-error message and keeps the previous mExamDetail.
                        mLlMainContainer.setVisibility(View.VISIBLE);
                        mRlLoading.setVisibility(View.GONE);
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(mExamDetail);
                        } else {
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request failures go to showErrorTip, whereas a null detail goes to
                        // showMessage.
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void startProblem() {
        // A null problem type defaults to NORMAL_RESPONSE. The config reads mExamDetail, so this
        // needs an earlier successful fetch.
        MeasureProblemType problemType = mMeasureResultConfig.getMeasureProblemType() != null ? mMeasureResultConfig.getMeasureProblemType() : MeasureProblemType.NORMAL_RESPONSE;
        MeasureProblemConfig config = MeasureProblemConfigHelper.create(mExamDetail, MeasureType.EXAM, problemType, mMeasureResultConfig.getCustomData(), MeasureResultActivity.class);
        MeasureProblemProvider.responseExam(getActivity(), config);
        DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score", "value_ele2_exam_score_again");
        mIsStartProblemAgain = true;
    }

    @Override
    public void onDestroy() {
        // Leaving without starting a new attempt is recorded as a close.
        if (!mIsStartProblemAgain) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score", "value_ele2_exam_score_close");
        }
        super.onDestroy();
    }
}
