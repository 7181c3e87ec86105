/*
 * Runs the shared part of an exam result page: afterCreate looks up the header, retry button,
 * spinner, loading and tip views, then asks the subclass to fetch data through remoteData. The
 * retry button's label and enabled state come from a status code via setExamEntranceStatue, and a
 * tap goes through handleExamStatueClick to prepareExam (status 32) or startExamV2 (status 112).
 * prepareExam goes on to startExamV2 when the server answers 112. startExamV2 calls the subclass's
 * startProblem and finishes the activity once the server reports status 8. mExamDetail is read and
 * updated by every step but never assigned here, so it must hold the current exam before any of
 * these run.
 */
package com.nd.hy.android.ele.exam.view.result.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 考试结果页
 */

public abstract class BaseResultFragment extends BaseFragment implements View.OnClickListener {
    @Restore("MEASURE_RESULT_CONFIG")
    protected MeasureResultConfig mMeasureResultConfig;
    /**
     * Shared exam state: its status drives the button and tap routing, and both network calls
     * write session id, user data or times into it.
     */
    protected ExamDetail mExamDetail;

    protected ExamSimpleHeader mShHeader;
    protected RelativeLayout mRlLoading;
    protected RelativeLayout mRlTip;
    protected TextView mTvTipContent;
    protected FrameLayout mFlRetry;
    protected TextView mTvRetry;
    protected CircularProgressBar mCpbRetryLoading;

    public BaseResultFragment() {
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        super.afterCreate(bundle);
        // initView must run before remoteData so the views that the data callbacks write into have
        // already been looked up.
        initView();
        remoteData();
    }

    /**
     * 初始化
     */
    protected void initView() {
        mShHeader = findView(R.id.sh_header);
        // Passing this as listener sends back taps to onClick, where a subclass handles the
        // header's left view id.
        mShHeader.bindLeftView(R.drawable.hyee_ic_result_header_back_selector, null, this);
        mFlRetry = findView(R.id.fl_retry);
        mTvRetry = findView(R.id.tv_exam_result_retry);
        mTvRetry.setOnClickListener(this);
        mCpbRetryLoading = findView(R.id.pb_exam_result_retry_loading);
        mRlLoading = findView(R.id.rl_exam_result_loading);
        mRlTip = findView(R.id.rl_exam_result_tip);
        mTvTipContent = findView(R.id.tv_tip);
    }

    /**
     * 远程数据
     */
    abstract protected void remoteData();

    /**
     * Maps a status code to the button label and whether it can be tapped; only 32, 112 and
     * unknown codes leave it enabled. Example: status 32 with getExamChance() returning 2 gives
     * the start-again text plus the remaining-chance text formatted with 2, enabled.
     */
    protected void setExamEntranceStatue(int examStatue) {
        boolean retryEnable = false;
        String retryText;
        switch (examStatue) {
            case 16:
            case 80:
                retryText = getString(R.string.hyee_submit_no_mark);
                break;
            case 32://可重考
                retryText = getString(R.string.hyee_start_again);
                Integer remainChance = mExamDetail.getExamChance();//剩余考试机会
                // A null chance count keeps just the start-again text with no count appended.
                if (remainChance != null) {//包含考试次数的文案
                    retryText += getString(R.string.hyee_exam_chance_remain_again, mExamDetail.getExamChance());
                }
                retryEnable = true;
                break;
            case 64:
            case 96:
                retryText = getString(R.string.hyee_finished);
                break;
            case 101:
                retryText = getString(R.string.hyee_statue_time_out);
                break;
            case 112://可开始考试
                retryText = getString(R.string.hyee_start);
                retryEnable = true;
                break;
            case 0://考试不可用
                retryText = getString(R.string.hyee_disabled);
                // Status 0 also pops the disabled dialog, besides setting the disabled label.
                showExamDisableDialog();
                break;
            // Unknown codes show the error text but stay tappable; handleExamStatueClick then
            // reports the error again for anything but 32 or 112.
            default:
                retryText = getString(R.string.hyee_statue_error);
                retryEnable = true;
        }
        mTvRetry.setText(retryText);
        // Re-attaching the listener undoes showExamStatueLoading, which cleared it while a request
        // ran.
        mTvRetry.setOnClickListener(this);
        mTvRetry.setEnabled(retryEnable);
    }

    /**
     * Routes by the status held in the given detail, not by the label shown: 32 must prepare
     * first, 112 starts directly.
     */
    protected void handleExamStatueClick(ExamDetail examDetail) {
        switch (examDetail.getStatus()) {
            case 32://可重考
                prepareExam();
                break;
            case 112://可开始考试
                startExamV2();
                break;
            default:
                showMessage(R.string.hyee_statue_error);
                break;
        }
    }

    /**
     * 准备考试
     * 成功后执行{@link #startExamV2()}
     */
    protected void prepareExam() {
        // The network check comes before any view change, so an offline tap leaves the button as
        // it was.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
        } else {
            this.showExamStatueLoading();
            // The measure id and custom data come from the config, and the schedulers transform is
            // applied before subscribing.
            this.getDataLayer().getProblemService().prepareExam(mMeasureResultConfig.getMeasureId(), new PrepareExamBody(mMeasureResultConfig.getCustomData()))
                    .compose(this.<UserExam>transformSchedulers())
                    .subscribe(new Action1<UserExam>() {
                        @Override
                        public void call(UserExam userExam) {
                            if (userExam != null) {
                                // The session id must be stored before startExamV2, which reads it
                                // from mExamDetail.
                                mExamDetail.setUserExamData(userExam.getUserExamData());
                                mExamDetail.setSessionId(userExam.getSessionId());
                                // Only 112 continues to start; any other returned status just
                                // redraws the button.
                                if (userExam.getStatus() == 112) {//准备考试成功后，可开始考试
                                    startExamV2();
                                } else {
                                    setExamEntranceStatue(userExam.getStatus());
                                }
                            } else {
                                showMessage(getString(R.string.hyee_data_error));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors hide the spinner and show the server message before the
                            // button is redrawn.
                            mCpbRetryLoading.setVisibility(View.GONE);
                            showMessage(throwable.getMessage());
                            if (throwable instanceof InternalServerException) {
                                InternalServerException iException = (InternalServerException) throwable;
                                switch (iException.getCode()) {
                                    // This server code maps to status 0, giving the disabled label
                                    // and dialog; other errors redraw from the status already in
                                    // mExamDetail.
                                    case "WAF/AUXO_EXAM_NEEDREADY_DISABLED":
                                        setExamEntranceStatue(0);
                                        break;
                                    default:
                                        setExamEntranceStatue(mExamDetail.getStatus());
                                }
                            } else {
                                setExamEntranceStatue(mExamDetail.getStatus());
                            }
                        }
                    });
        }
    }

    /**
     * Clears text and listener so a second tap cannot send another request while the spinner
     * shows; setExamEntranceStatue restores both.
     */
    protected void showExamStatueLoading() {
        mTvRetry.setText("");
        mTvRetry.setOnClickListener(null);
        mCpbRetryLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 开始考试，成功后执行{@link #startProblem()}
     */
    protected void startExamV2() {
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
        } else {
            // Sends the exam id plus the session id that prepareExam stored when it ran first.
            this.getDataLayer().getProblemService().startExamV2(mExamDetail.getExamId(), mExamDetail.getSessionId())
                    .compose(this.<UserExam>transformSchedulers())
                    .subscribe(new Action1<UserExam>() {
                        @Override
                        public void call(UserExam userExam) {
                            if (userExam != null) {
                                //处理startTime/finishTime
                                UserExamData remoteExamData = userExam.getUserExamData();
                                UserExamData localExamData = mExamDetail.getUserExamData();
                                // Only start and finish times are copied, and only when both
                                // copies exist; the rest of the local data is kept.
                                if (remoteExamData != null && localExamData != null) {
                                    localExamData.setStartTime(remoteExamData.getStartTime());
                                    localExamData.setFinishTime(remoteExamData.getFinishTime());
                                }
                                // Order matters: the subclass starts the problem, the hook runs,
                                // and only then is the hosting activity finished.
                                if (userExam.getStatus() == 8) {//已进入答题状态
                                    startProblem();
                                    afterStartExam();
                                    getActivity().finish();
                                } else {
                                    setExamEntranceStatue(userExam.getStatus());
                                }
                            } else {
                                showMessage(getString(R.string.hyee_data_error));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mCpbRetryLoading.setVisibility(View.GONE);
                            showMessage(throwable.getMessage());
                            if (throwable instanceof InternalServerException) {
                                InternalServerException iException = (InternalServerException) throwable;
                                switch (iException.getCode()) {
                                    case "WAF/AUXO_EXAM_NEEDREADY_DISABLED":
                                        setExamEntranceStatue(0);
                                        break;
                                    default:
                                        setExamEntranceStatue(mExamDetail.getStatus());
                                }
                            } else {
                                setExamEntranceStatue(mExamDetail.getStatus());
                            }
                        }
                    }, new Action0() {
                        // The completion callback hides the spinner after a successful response.
                        @Override
                        public void call() {
                            mCpbRetryLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Subclass hook run only from startExamV2 after status 8, before afterStartExam.
     */
    protected abstract void startProblem();

    /**
     * Empty by default; subclasses may override it to act right after the exam starts.
     */
    protected void afterStartExam() {

    }

    protected void showExamDisableDialog() {
        // Shown through DialogUtils.safeShowDialogFragment under the tag showExamDisableDialog;
        // the builder makes a ProblemConfirmDialog holding the ask-admin text.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(false, false);
                dialog.setContent(getActivity().getString(R.string.hyee_disable_ask_admin));
                return dialog;
            }
        }, "showExamDisableDialog");
    }
}
