/*
 * Shows an exercise result in the shared standard layout. It differs from the exam screen by
 * hiding every pass or fail mark and by its own mapping of status codes to the retry button.
 * remoteData is also registered for the subject-score change event, so it reloads the ExamDetail
 * and redraws through refreshView both at start and when that event arrives. startProblem reuses
 * the config's measure type instead of a fixed one and sends no analytics.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.view.View;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.view.result.base.BaseStandardResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import rx.functions.Action1;

/**
 * Title: ExerciseResultFragment
 * </p>
 * Description: 测验结果界面
 * </p>
 */

public class ExerciseResultFragment extends BaseStandardResultFragment implements View.OnClickListener {

    public static ExerciseResultFragment newInstance(MeasureResultConfig config) {
        return FragmentBuilder.create(new ExerciseResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_result;
    }

    @Override
    @ReceiveEvents(name = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    protected void remoteData() {
        // Removes any sticky instance of the event named in the annotation before reloading.
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getMeasureId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // As on the exam screen, loading ends even when the detail is null; only a
                        // non-null detail replaces mExamDetail.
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
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void showPassStatus(ExamDetail examDetail, UserExamData userExamData) {
        //测验不需要显示打分状态
    }

    @Override
    protected void startProblem() {
        // The type is taken from the config unchanged, so the new attempt keeps the type this
        // screen was opened with.
        MeasureType treatType = mMeasureResultConfig.getMeasureType();
        MeasureProblemType problemType = mMeasureResultConfig.getMeasureProblemType() != null ? mMeasureResultConfig.getMeasureProblemType() : MeasureProblemType.NORMAL_RESPONSE;
        MeasureProblemConfig config = MeasureProblemConfigHelper.create(mExamDetail, treatType, problemType, mMeasureResultConfig.getCustomData(), MeasureResultActivity.class);
        MeasureProblemProvider.responseExam(getActivity(), config);
    }

    @Override
    protected void setExamScore(ExamDetail examDetail) {
        // Base scoring runs first and both pass-status views are hidden afterwards, so the hiding
        // must stay after the super call.
        super.setExamScore(examDetail);
        mTvPassStatus.setVisibility(View.GONE);
        mTvSubPassStatus.setVisibility(View.GONE);
    }

    @Override
    protected void setExamEntranceStatue(int currentState) {
        // Each recognised status sets a label and whether retry is enabled. 112, 8, 16 and 32
        // enable it; 64, 80, 96, 101 and 0 disable it, and 0 also opens the disabled dialog. Any
        // other value keeps this empty title with a disabled button.
        String title = "";
        boolean enable;
        switch (currentState) {
            case 112:
                title = getString(R.string.hyee_start);
                enable = true;
                break;
            case 64:
            case 80:
            case 96:
                title = getString(R.string.hyee_finished);
                enable = false;
                break;
            case 8:
                title = getString(R.string.hyee_continue_exercise);
                enable = true;
                break;
            case 16:
            case 32:
                title = getString(R.string.hyee_start_again);
                enable = true;
                break;
            case 0:
                title = getString(R.string.hyee_disabled);
                enable = false;
                showExamDisableDialog();
                break;
            case 101:
                title = getString(R.string.hyee_statue_time_out);
                enable = false;
                break;
            default:
                enable = false;
        }
        // The listener is attached even when the button is disabled; the enabled flag is what
        // blocks clicks.
        mTvRetry.setText(title);
        mTvRetry.setOnClickListener(this);
        mTvRetry.setEnabled(enable);
    }
}
