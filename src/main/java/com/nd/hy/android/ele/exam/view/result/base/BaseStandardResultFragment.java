/*
 * Adds the score area, the analysis and leaderboard entries, and an error tip with tap-to-retry to
 * the shared result page. initView looks up these views on top of the base ones, and refreshView,
 * given the loaded ExamDetail, sets the title, entry visibility, retry button and score block.
 * setExamScore picks one of three score layouts from the paper question type and leaves the
 * subjective pass label to the subclass's showPassStatus. showErrorTip swaps the main content for
 * the tip. onClick handles every tap, including the base class's header and retry button, behind
 * one fast-click guard.
 */
package com.nd.hy.android.ele.exam.view.result.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

/**
 * 考试结果标准页
 */

public abstract class BaseStandardResultFragment extends BaseResultFragment {
    //分数展示区
    protected RelativeLayout mRlScoreNoSub;//无主观题时只展示客观题的分数
    protected LinearLayout mLlBestScoreContainer;//最好成绩布局
    protected TextView mTvScoreNoSub;//无主观题时卷面成绩
    /**
     * Shows the time spent, or the wait-for-mark text when the paper question type is 0.
     */
    protected TextView mTvBestTime;
    protected TextView mTvPassStatus;
    protected RelativeLayout mRlSubScoreContainer;//有主观题时总体分数
    protected TextView mTvObjScore;//主客观分开计分时客观题分数
    protected View mVerDivider;//客观分和总体分分割线
    protected TextView mTvSubScore;//有主观题时主观题分数
    /**
     * Hidden together with mTvSubScore while subjective marking is pending.
     */
    protected TextView mTvSubScoreLabel;
    protected TextView mTvNoSubScore;//有主观题但暂未阅卷时
    protected TextView mTvSubPassStatus;

    /**
     * Hidden by showErrorTip when loading fails.
     */
    protected LinearLayout mLlMainContainer;
    /**
     * Shown with the divider only for paper question type 3.
     */
    protected RelativeLayout mRlSubObjContainer;
    protected RelativeLayout mRlSubSubContainer;

    //查看解析、排行榜
    protected RelativeLayout mRlCheckContainer;
    protected RelativeLayout mRlRankContainer;

    public BaseStandardResultFragment() {
    }

    /**
     * 初始化
     */
    protected void initView() {
        super.initView();
        mRlScoreNoSub = findView(R.id.rl_exam_result_score_no_sub);
        mLlBestScoreContainer = findView(R.id.ll_exam_result_best_score);
        mTvScoreNoSub = findView(R.id.tv_exam_result_score);
        mTvBestTime = findView(R.id.tv_exam_result_best_time);
        mTvPassStatus = findView(R.id.tv_exam_result_pass_status);
        mRlSubScoreContainer = findView(R.id.rl_exam_result_score_with_sub);
        mTvObjScore = findView(R.id.tv_exam_result_obj_score);
        mTvSubScore = findView(R.id.tv_exam_result_sub_score);
        mTvSubScoreLabel = findView(R.id.tv_exam_result_sub_score_label);
        mTvNoSubScore = findView(R.id.tv_exam_result_no_sub_score);
        mTvSubPassStatus = findView(R.id.tv_exam_result_sub_pass_status);
        mRlSubObjContainer = findView(R.id.rl_sub_obj_container);
        mRlSubSubContainer = findView(R.id.rl_sub_sub_container);
        mVerDivider = findView(R.id.vertical_divider);

        mLlMainContainer = findView(R.id.ll_exam_result_main);
        mRlCheckContainer = findView(R.id.rl_exam_result_check);
        mRlCheckContainer.setOnClickListener(this);
        mRlRankContainer = findView(R.id.rl_exam_result_leaderboard);
        mRlRankContainer.setOnClickListener(this);

        // The tip acts as the retry control after a load failure.
        mRlTip.setOnClickListener(this);
    }

    /**
     * 成功获得考试信息之后的处理
     */
    protected void refreshView(ExamDetail examDetail) {
        //考试名称
        mShHeader.setCenterText(examDetail.getName());
        //排行榜
        mRlRankContainer.setVisibility(examDetail.isRankingAble() ? View.VISIBLE : View.GONE);

        //答题次数
        Integer remainChance = mExamDetail.getExamChance();
        // The chance count comes from mExamDetail while the rest uses the parameter, so both must
        // be the same exam. A count of 0 hides the button; null or positive shows it.
        if (remainChance != null && remainChance <= 0) {//剩余次数不大于0时，不显示按钮
            mFlRetry.setVisibility(View.GONE);
        } else {//剩余次数大于0或无次数限制时，显示按钮
            mFlRetry.setVisibility(View.VISIBLE);
            // The button label is only set when the button is visible.
            setExamEntranceStatue(examDetail.getStatus());
        }

        //查看解析
        if (examDetail.isAnalysisAllowed()) {
            mRlCheckContainer.setVisibility(View.VISIBLE);
        } else {
            mRlCheckContainer.setVisibility(View.GONE);
        }
        //考试分数
        setExamScore(examDetail);
    }

    protected void setExamScore(ExamDetail examDetail) {
        UserExamData userExamData = examDetail.getUserExamData();
        // With no user data or an empty start time, nothing is changed and the layout keeps its
        // default visibility.
        if (userExamData == null || TextUtils.isEmpty(userExamData.getStartTime())) {//无成绩
            return;
        }
        int paperQuestionType = userExamData.getPaperQuestionType();
        // Type 0 shows only the wait-for-mark text, 1 the single-score layout; every other value
        // uses the split layout.
        if (paperQuestionType == 0) {//主观题未阅卷时，只显示"等待阅卷"
            mRlScoreNoSub.setVisibility(View.VISIBLE);
            mLlBestScoreContainer.setVisibility(View.GONE);
            mTvPassStatus.setVisibility(View.GONE);
            mTvBestTime.setTextSize(15);
            mTvBestTime.setText(R.string.hyee_exam_status_wait_for_mark);
        } else if (paperQuestionType == 1) {//只有客观题,即无主观题
            mRlScoreNoSub.setVisibility(View.VISIBLE);
            mRlSubScoreContainer.setVisibility(View.GONE);
            mTvScoreNoSub.setText(NumberUtil.decimalFormatScore(userExamData.getScore(), 1));
            // Milliseconds between start and submit, divided by 1000. Example: 3,600,000 ms apart
            // gives 3600; with duration 1800 it is capped to 1800, since duration is compared in
            // the same units.
            long spendTime = (DateUtil.formatLong(userExamData.getSubmitTime()) - DateUtil.formatLong(userExamData.getStartTime())) / 1000;
            if (examDetail.getDuration() > 0 && spendTime > examDetail.getDuration()) {//不允许用时大于考试限制用时
                spendTime = examDetail.getDuration();
            }
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendTime));
            mTvPassStatus.setVisibility(View.VISIBLE);
            // A score equal to the passing score counts as a pass.
            if (userExamData.getScore() >= examDetail.getPassingScore()) {
                mTvPassStatus.setText(R.string.hyee_exam_pass);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
            } else {
                mTvPassStatus.setText(R.string.hyee_exam_fail);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
            }
        } else {//其他情况下，一律认为有总分
            mRlScoreNoSub.setVisibility(View.GONE);
            mRlSubScoreContainer.setVisibility(View.VISIBLE);
            //客观题
            if (paperQuestionType == 3) {//需要分开计分
                mRlSubObjContainer.setVisibility(View.VISIBLE);
                mVerDivider.setVisibility(View.VISIBLE);
                mTvObjScore.setText(NumberUtil.decimalFormatScore(userExamData.getObjectScore(), 1));
            } else {
                mRlSubObjContainer.setVisibility(View.GONE);
                mVerDivider.setVisibility(View.GONE);
            }
            //主观题
            if (examDetail.getStatus() == 32//可重考
                    || examDetail.getStatus() == 96) {//全部已完成
                mTvNoSubScore.setVisibility(View.GONE);
                mTvSubScore.setVisibility(View.VISIBLE);
                mTvSubScoreLabel.setVisibility(View.VISIBLE);
                mTvSubScore.setText(NumberUtil.decimalFormatScore(userExamData.getSubjectScore(), 1));
                showPassStatus(examDetail, userExamData);
            } else if (examDetail.getStatus() == 16
                    || examDetail.getStatus() == 80) {
                mTvNoSubScore.setVisibility(View.VISIBLE);
                mTvSubScore.setVisibility(View.GONE);
                mTvSubScoreLabel.setVisibility(View.GONE);
                mTvSubPassStatus.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void showPassStatus(ExamDetail examDetail, UserExamData userExamData);

    /**
     * Hides both the main content and the loading view so only the tip with its error icon shows.
     */
    protected void showErrorTip(String errorTip) {
        mLlMainContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(errorTip);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every tap passes the fast-click guard first, so a quick double tap runs its action once.
        if (!FastClickUtil.isFastDoubleClick()) {
            int i = v.getId();
            // Back arrives here because the base class bound the header's left view to this
            // listener.
            if (i == R.id.tv_header_left) {
                this.getActivity().finish();
            } else if (i == R.id.rl_exam_result_check) {//查看解析
                // Analysis needs the network, so an offline tap only shows a message.
                if (!NetStateManager.onNet2()) {
                    this.showMessage(R.string.hyee_network_error);
                } else {
                    // Builds an analysis config from the shared exam detail, the config's measure
                    // type and custom data, in full-analysis mode.
                    MeasureProblemConfig problemConfig = MeasureProblemConfigHelper.create(this.mExamDetail,
                            mMeasureResultConfig.getMeasureType(),
                            MeasureProblemType.ALL_ANALYSE,
                            mMeasureResultConfig.getCustomData());
                    MeasureProblemProvider.analyseExam(getActivity(), problemConfig);
                }
            } else if (i == R.id.rl_exam_result_tip) {//加载不出来，点击重试
                // Shows loading, hides the tip and fetches again, the reverse of showErrorTip
                // apart from the main container.
                mRlLoading.setVisibility(View.VISIBLE);
                mRlTip.setVisibility(View.GONE);
                remoteData();
            } else if (i == R.id.tv_exam_result_retry) {//开始考试
                // Routed by the status in mExamDetail, not by the label on the button.
                handleExamStatueClick(mExamDetail);
            } else if (i == R.id.rl_exam_result_leaderboard) {//排行榜
                // Opens the ranking list with the measure id and type from the config.
                ExamRankingListActivity.launch(this.getActivity(), mMeasureResultConfig.getMeasureId(), mMeasureResultConfig.getMeasureType());
            }
        }
    }
}
