/*
 * Shows the result of a custom-mode exam from the UserExamData in the MeasureResultConfig
 * argument, either as a web page or as plain text, with a failure tip when neither is present.
 * initView draws that stored result. remoteData separately fetches the ExamDetail that fills
 * mExamDetail and drives the header title, retry button and analysis link in refreshView.
 * startProblem and the retry click read mExamDetail, so they depend on that fetch having
 * succeeded. mIsStartProblemAgain, set by startProblem, decides in onDestroy whether the close
 * analytics event is sent.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.view.result.base.BaseResultFragment;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import rx.functions.Action1;

/**
 * Title: CustomExamResultFragment
 * </p>
 * Description: 自定义模式考试详情fragment
 * </p>
 */

public class CustomExamResultFragment extends BaseResultFragment implements View.OnClickListener {

    private WebView mWbResult;
    private TextView mTvResult;
    private TextView mTvAnalysis;
    /**
     * Set once a new attempt is started so onDestroy skips the close event; nothing resets it.
     */
    private boolean mIsStartProblemAgain;

    /**
     * Stores the config under MEASURE_RESULT_CONFIG, the same key MeasureResultActivity uses for
     * its restored field.
     */
    public static CustomExamResultFragment newInstance(MeasureResultConfig config) {
        return FragmentBuilder.create(new CustomExamResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_custom_exam_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mWbResult = findView(R.id.wv_result);
        mTvResult = findView(R.id.tv_custom_result);
        mTvAnalysis = findView(R.id.tv_exam_go_analysis);
        // Only the analysis link is given this fragment as its click listener here.
        mTvAnalysis.setOnClickListener(this);

        // A missing UserExam or a missing UserExamData ends setup with the failure tip, and
        // neither the web view nor the text view is touched.
        UserExam userExam = mMeasureResultConfig.getUserExam();
        if (userExam == null) {
            showResultFail();
            return;
        }

        UserExamData userExamData = userExam.getUserExamData();
        if (userExamData == null) {
            showResultFail();
            return;
        }

        String resultUrl = userExamData.getResultUrl();//结果链接
        String resultText = userExamData.getResultText();//结果文字

        // A non-empty URL takes priority over text. With both present, the text is appended
        // directly to the URL and loaded as one address, for example a URL ending in a query key
        // followed by text that becomes its value. Text alone goes to the TextView, and with
        // neither the failure tip is shown.
        if (!TextUtils.isEmpty(resultUrl)) {
            mWbResult.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(resultText)) {
                loadContent(resultUrl + resultText);
            } else {
                loadContent(resultUrl);
            }
        } else if (!TextUtils.isEmpty(resultText)) {
            mTvResult.setVisibility(View.VISIBLE);
            mTvResult.setText(resultText);
        } else {
            showResultFail();
        }

    }

    /**
     * Hides the analysis link as well, though refreshView makes it visible again if a later
     * ExamDetail allows analysis.
     */
    private void showResultFail() {
        mRlTip.setVisibility(View.VISIBLE);
        mTvAnalysis.setVisibility(View.GONE);
        mTvTipContent.setText(R.string.hyee_exam_get_result_fail);
    }

    @Override
    protected void remoteData() {
        // Only a non-null detail updates the view; a failed request only shows its message, as
        // the result itself comes from the config.
        getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getMeasureId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(mExamDetail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void startProblem() {
        // A null problem type falls back to NORMAL_RESPONSE. The config is built from mExamDetail,
        // which stays null until remoteData stores a non-null detail.
        MeasureProblemType problemType = mMeasureResultConfig.getMeasureProblemType() != null ? mMeasureResultConfig.getMeasureProblemType() : MeasureProblemType.NORMAL_RESPONSE;
        MeasureProblemConfig config = MeasureProblemConfigHelper.create(mExamDetail, MeasureType.EXAM_CUSTOM, problemType, mMeasureResultConfig.getCustomData(), MeasureResultActivity.class);
        MeasureProblemProvider.responseExam(getActivity(), config);
        DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score", "value_ele2_exam_score_again");
        mIsStartProblemAgain = true;
    }

    @Override
    public void onDestroy() {
        // The close event is sent only when the user leaves without starting a new attempt.
        if (!mIsStartProblemAgain) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score", "value_ele2_exam_score_close");
        }
        super.onDestroy();
    }

    private void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        // Reads the chance count from mExamDetail, which is the same object as examDetail when
        // called from remoteData. A null count is not treated as used up: null or 3 shows retry, 0
        // or -1 hides it, and opening from the score list hides it regardless of the count.
        Integer examChance = mExamDetail.getExamChance();
        if ((examChance != null && examChance <= 0)
                || mMeasureResultConfig.isFromScore()) {
            mFlRetry.setVisibility(View.GONE);
        } else {
            mFlRetry.setVisibility(View.VISIBLE);
            setExamEntranceStatue(examDetail.getStatus());
        }

        if (mExamDetail.isAnalysisAllowed()) {
            mTvAnalysis.setVisibility(View.VISIBLE);
        } else {
            mTvAnalysis.setVisibility(View.GONE);
        }
    }

    private void loadContent(String url) {
        // Loading each clicked link in the same WebView and returning true keeps navigation inside
        // this view instead of handing the link to another app.
        mWbResult.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        mWbResult.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any id is checked.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_exam_go_analysis) {
            // Analysis opens only when online. Its config comes from the stored UserExam rather
            // than the fetched detail, and a null config is silently ignored.
            if (!NetStateManager.onNet2()) {
                showMessage(R.string.hyee_network_error);
                return;
            }

            MeasureProblemConfig config = MeasureProblemConfigHelper.create(mMeasureResultConfig.getUserExam(), MeasureType.EXAM_CUSTOM);
            if (config != null)
                MeasureProblemProvider.analyseExam(getActivity(), config);

        } else if (id == R.id.tv_exam_result_retry) {
            // Passes whatever remoteData last stored, which is still null if the fetch failed or
            // returned nothing.
            handleExamStatueClick(mExamDetail);
        }
    }

    @Override
    protected void afterStartExam() {
        // After a new attempt starts from a result reached via the score list, a sticky event asks
        // that list to close.
        if (mMeasureResultConfig.isFromScore()) {
            EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST");
        }
    }
}
