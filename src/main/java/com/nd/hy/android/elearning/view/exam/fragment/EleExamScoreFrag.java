package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamRankListActivity;
import com.nd.hy.android.elearning.view.exam.biz.EleExamCheckHelper;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.Locale;

/**
 * 成绩界面
 */
public class EleExamScoreFrag extends BaseEleFragment implements View.OnClickListener {
    TextView mClose;
    LoadingView mLoadingView;
    RelativeLayout llCardContent;
    ViewGroup rlBackground;
    TextView mTvScoreValue;
    TextView mTvScoreItem;
    TextView mTvPassOrNot;
    TextView mTvSubjectInfo;
    TextView mTvTimesRemained;
    TextView mTvRetry;
    ImageView mIvPassOrNotStatus;
    TextView mTvCheckAnalysis;
    RelativeLayout mRlCheckAnalysis;
    TextView mTvLeaderBoard;
    RelativeLayout mRlLeaderBoard;
    TextView mTvSolution;
    RelativeLayout mRlSolution;

    private int mExamRankMode;// 排行榜模式,0-- 本平台的考试排行榜
                              // 1-- 其他排行榜(cmp地址)

    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exam_paper_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // The close, retry and leaderboard views share onClick; the review and solution views are
        // attached later, only when the paper status allows them.
        mClose.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
        mTvLeaderBoard.setOnClickListener(this);
    }

    @Override
    protected void onReadyStart() {
        super.onReadyStart();
        // The result is fetched in onReadyStart rather than afterCreate, so the views found by
        // initView already exist when the callback fills them.
        doReceiveData();
        UmengAnalyticsUtils.eventExamScore(getActivity());// 埋点
    }

    private void doReceiveData() {
        CourseStudyModule.getExamImplProxy().finishExam(new ExerciseCallback<EleExamScoreInfo>() {

            @Override
            public void onFail(String msg) {
                // On failure the loading view shows an error whose click requests the result again
                // and restores the spinner; the retry can repeat any number of times.
                mLoadingView.showLoadFaild(AppContextUtil.getString(R.string.ele_exam_score_loadfail), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doReceiveData();
                        mLoadingView.startLoading(AppContextUtil.getString(R.string.ele_loading_wait));
                    }
                });
            }

            @Override
            public void onSuccess(EleExamScoreInfo examScoreInfo) {
                // A null result leaves the loading view on screen, with no error and no retry.
                if (examScoreInfo != null) {
                    showInfo(examScoreInfo);
                }
            }
        });
    }

    protected void initView() {
        mClose = (TextView) findViewCall(R.id.tv_close);
        mLoadingView = (LoadingView) findViewCall(R.id.vg_card_loading);
        llCardContent = (RelativeLayout) findViewCall(R.id.ll_card_content);
        rlBackground = (ViewGroup) findViewCall(R.id.rl_bg_exam_score);// 背景
        mTvScoreValue = (TextView) findViewCall(R.id.tv_score_value);
        mTvScoreItem = (TextView) findViewCall(R.id.tv_score_item);
        mTvPassOrNot = (TextView) findViewCall(R.id.tv_pass_or_not);
        mTvSubjectInfo = (TextView) findViewCall(R.id.tv_subjective_info);
        mTvTimesRemained = (TextView) findViewCall(R.id.tv_times_remained);
        mTvRetry = (TextView) findViewCall(R.id.tv_try_again);
        mIvPassOrNotStatus = (ImageView) findViewCall(R.id.iv_pass_or_not);

        mTvCheckAnalysis = (TextView) findViewCall(R.id.tv_exam_result_check_analysis);
        mRlCheckAnalysis = (RelativeLayout) findViewCall(R.id.rl_exam_result_check_analysis);

        mTvLeaderBoard = (TextView) findViewCall(R.id.tv_exam_result_leaderboard);
        mRlLeaderBoard = (RelativeLayout) findViewCall(R.id.rl_exam_result_leaderboard);

        mTvSolution = (TextView) findViewCall(R.id.tv_exam_result_solution);
        mRlSolution = (RelativeLayout) findViewCall(R.id.rl_exam_result_solution);

        // The slide-in animation is attached to the card while it is hidden; showInfo makes the
        // card visible once data arrives.
        llCardContent.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Retry only closes this screen; the view is enabled by showInfo only when retakes remain
        // and the paper is marked.
        if (vid == R.id.tv_try_again) {
            getActivity().finish();
            UmengAnalyticsUtils.eventExamScoreReExam(getActivity());// 埋点
        } else if (vid == R.id.tv_exam_result_check_analysis) {
            UmengAnalyticsUtils.eventExamScoreAnswer(getActivity());// 埋点
            EleExamCheckHelper.getInstance().enterExamCheckAnalysis(getActivity(), EleExamModuleImpl.getInstance().getParams());
        } else if (vid == R.id.tv_close) {
            getActivity().finish();
            UmengAnalyticsUtils.eventExamScoreClose(getActivity());// 埋点
        } else if (vid == R.id.tv_exam_result_solution) {
            UmengAnalyticsUtils.eventExamLearn(getActivity());// 埋点
            // The train id under key "train_id" is what opens the training intro for the exam's
            // target.
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id", EleExamModuleImpl.getInstance().getParams().getTargetId());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Marking decides first: an unmarked paper gets level 3 and the orange colour whatever its
     * pass flag says. A marked paper gets level 1 and green when passed, or level 2 and red when
     * failed. The status image and background must therefore carry the same level scheme.
     */
    private void showInfo(EleExamScoreInfo examScoreInfo) {
        if (!examScoreInfo.isHasMarked()) {// 是否已经评卷
            mIvPassOrNotStatus.setImageLevel(3);
            rlBackground.getBackground().setLevel(3);
            mTvPassOrNot.setText(getResources().getString(R.string.exam_waiting_4_mark));
            mTvSubjectInfo.setVisibility(View.VISIBLE);
            mTvScoreValue.setTextColor(0xFFF8862A);// 文字颜色
            mTvScoreItem.setTextColor(0xFFF8862A);
        } else {
            if (examScoreInfo.isPass()) {// 是否通过考试
                mIvPassOrNotStatus.setImageLevel(1);
                rlBackground.getBackground().setLevel(1);
                mTvPassOrNot.setText(getResources().getString(R.string.exam_pass));
                mTvSubjectInfo.setVisibility(View.GONE);
                mTvScoreValue.setTextColor(0xFF42B354);// 文字颜色
                mTvScoreItem.setTextColor(0xFF42B354);
            } else {
                mIvPassOrNotStatus.setImageLevel(2);
                rlBackground.getBackground().setLevel(2);
                mTvPassOrNot.setText(getResources().getString(R.string.exam_failed));
                mTvSubjectInfo.setVisibility(View.GONE);
                mTvScoreValue.setTextColor(0xFFE23E2B);// 文字颜色
                mTvScoreItem.setTextColor(0xFFE23E2B);
            }
        }
        mTvScoreValue.setText(changeScore(examScoreInfo.getCurrentScore())); // 成绩
        // 重考按钮初始化为不可点击
        mTvRetry.setEnabled(false);
        // 还可以考几次
        if (examScoreInfo.getCanResitTimes() > 0) {// 可重考信息
            mTvTimesRemained.setText(String.format(getResources().getString(R.string.exam_times_remained), examScoreInfo.getCanResitTimes()));
            mTvTimesRemained.setVisibility(View.VISIBLE);
            if (examScoreInfo.isHasMarked()) {
                mTvRetry.setEnabled(true);
            }
        } else {
            mTvTimesRemained.setVisibility(View.GONE);
        }

        showExamCheckAnalysisAndSolution(examScoreInfo);

        // 根据排行榜模式与状态设置排行榜入口
        EleExamInfo examInfo = EleExamModuleImpl.getInstance().getParams();
        // Without exam params the leaderboard entry keeps its layout state and the listener set in
        // afterCreate.
        if (examInfo != null) {

            setExamRankMode(examInfo);

            showRankEntranceByState(examInfo);
        }

        // The loading view is hidden and the card shown only after every field above is filled.
        mLoadingView.setVisibility(View.GONE);
        llCardContent.setVisibility(View.VISIBLE);
    }

    private void showExamCheckAnalysisAndSolution(EleExamScoreInfo examScoreInfo) {
        // 当试卷标记为完成时，才显示试卷查看详情与试卷解析
        int status = examScoreInfo.getPaperCheckStatus();
        // Status 1 shows both entries and 0 hides them; any other value leaves their visibility
        // and listeners unchanged.
        if (status == 1) {
            mRlCheckAnalysis.setVisibility(View.VISIBLE);
            mTvCheckAnalysis.setOnClickListener(this);

            mRlSolution.setVisibility(View.VISIBLE);
            mTvSolution.setOnClickListener(this);
        } else if (status == 0) {
            mRlCheckAnalysis.setVisibility(View.GONE);
            mTvCheckAnalysis.setOnClickListener(null);

            mRlSolution.setVisibility(View.GONE);
            mTvSolution.setOnClickListener(null);
        }
    }

    /** 设置考试排行榜模式
     * @param examInfo
     */
    private void setExamRankMode(EleExamInfo examInfo) {
        // 当排行榜显示类型为0,需要跳转到 手机端本平台的考试排行榜页面
        // 其他类型,跳转到考试信息中的排行榜地址
        if (examInfo.getExamRankMode() == 0) {
            // Any mode other than 0, including unknown values, is treated as the external ranking
            // mode.
            mExamRankMode = 0;
        } else {
            mExamRankMode = 1;
        }
    }

    /** 根据排行榜状态，设置按钮的显示状态及点击事件
     * @param examInfo
     */
    private void showRankEntranceByState(EleExamInfo examInfo) {
        // The entry appears only when the rank status is 1; any other status hides it and removes
        // its click listener.
        if (examInfo.getExamRankStatus() == 1) {
            if (mExamRankMode == 0) {
                setEleExamRankEntrance();
            } else {
                setOtherExamRankEntrance();
            }
        } else {
            mRlLeaderBoard.setVisibility(View.GONE);
            mTvLeaderBoard.setOnClickListener(null);
        }
    }

    /** 点击按钮跳转到排行榜页面
     */
    private void setEleExamRankEntrance() {
        final EleExamInfo examInfo = EleExamModuleImpl.getInstance().getParams();
        mRlLeaderBoard.setVisibility(View.VISIBLE);
        mTvLeaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventExamScoretop(getActivity());// 埋点
                Intent intent = new Intent(getActivity(), EleExamRankListActivity.class);
                // These extra keys are the ones EleExamRankListFragment.initData reads. The exam
                // id is turned into a string by concatenation, and the rank type is always
                // "online".
                intent.putExtra("train_id", examInfo.getTargetId());
                intent.putExtra("target_exam_id", "" + examInfo.getTargetExamId());
                intent.putExtra("rank_type", "online");
                getActivity().startActivity(intent);
            }
        });
    }

    /** 点击按钮跳转到其他排行榜的cmp页面
     */
    private void setOtherExamRankEntrance() {
        // 判断排行地址是否有效，有效则可以跳转，无效不可跳转
        final EleExamInfo examInfo = EleExamModuleImpl.getInstance().getParams();
        final String cmpStr = examInfo.getOtherRankUrl();
        if (isValidCMPAddress(cmpStr)) {
            mRlLeaderBoard.setVisibility(View.VISIBLE);
            mTvLeaderBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured address is opened through AppFactory with the current activity
                    // as context.
                    AppFactory.instance().goPage(getActivity(), cmpStr);
                }
            });
        } else {
            mRlLeaderBoard.setVisibility(View.GONE);
            mTvLeaderBoard.setOnClickListener(null);
        }
    }

    private boolean isValidCMPAddress(String url) {
        if (url != null && url.startsWith("cmp://")) {
            return true;
        }
        return false;
    }

    /** 成绩保留一位小数，小数为0时只显示整数
     * @param score
     * @return
     */
    private String changeScore(float score) {

        // Locale.US forces a dot as the decimal separator so Float.valueOf can parse the text
        // back; a comma from another locale would make the parse throw.
        String scoreStr = String.format(Locale.US, "%.1f", score);

        float scoreTransform = Float.valueOf(scoreStr);

        // Trace: 85.0 formats to "85.0", the fraction is 0 and "85" is returned. 85.26 formats to
        // "85.3", the fraction is nonzero and "85.3" is returned. Negative scores keep a negative
        // fraction, which is still nonzero.
        float scoreFraction = scoreTransform - (int) scoreTransform;

        if (scoreFraction == 0) {

            return String.valueOf((int) scoreTransform);

        } else {

            return String.valueOf(scoreTransform);
        }
    }

    /**
     * Shows the message as a toast through ToastUtil.
     */
    protected void showMessage(CharSequence msg) {
        ToastUtil.toast(msg);
    }
}
