/*
 * Shows an exam's preparation screen and decides what the main status button says and does.
 * afterCreate registers how server time is fetched, and remoteData makes sure that time is synced
 * before calling getExamDetail. refreshView fills the header, counts, scores and time rows from
 * the ExamDetail, then calls setScoreStatus and setEnrollStatue. setEnrollStatue either shows an
 * enrollment state or hands off to setEntranceStatue, which maps the status code to a label and
 * enabled flag and may start a countdown. Clicks on the button go through handleExamStatueClick to
 * enrollment, start or continue. mExamDetail, mMeasureType and mCountDownTimer are shared across
 * these steps.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.EnrollInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.problem.time.ExamServerTimeUtils;
import com.nd.hy.android.ele.exam.problem.time.GetTimeable;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import rx.functions.Action1;

/**
 * <h3>考试准备页面</h3>
 * <ul>
 * <li>显示考试的相关信息</li>
 * <li>提供看考试总排名、考试历次成绩的入口</li>
 * <li>提供进入考试作答的入口</li>
 * <li>可进行跳转至考试历次完整成绩的操作</li>
 * </ul>
 */

public class ExamPrepareFragment extends BasePrepareFragment implements TimerChange {

    public static final String TAG = ExamPrepareFragment.class.getName();

    private TextView mTvBestScoreTitle;//最高分
    private TextView mTvScoreStatus;//最高分状态
    private TextView mTvBestTime;//考试最快用时
    private TextView mTvPassStatus;//通过状态
    private TextView mTvEnrollOpinion;//考试审核内容
    private TextView mTvQuestionCount;//问题数量
    private TextView mTvPassScore;//及格分
    private LinearLayout mLlExamDuration;//考试限时父布局
    private TextView mTvExamDuration;//考试限时
    private TextView mTvEndTimeTitle;//考试结束时间标题
    private TextView mTvEndTime;//考试结束时间
    private LinearLayout mLlEndTime;//考试结束时间父布局
    private LinearLayout mLlDesc;//考试说明父布局
    private TextView mTvDescContent;
    /**
     * Created only by startCountDownTimer, when the begin time is still ahead and within seven
     * days. timeout() ignores ticks while this is null, onDetach stops and clears it, and
     * showStatueLoading pauses it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 加载考试详情页的实例对象
     */

    public static ExamPrepareFragment newInstance(MeasureConfig measureConfig) {
        // The config is stored in the arguments under the key MEASURE_CONFIG. initData later reads
        // the measure id from mMeasureConfig.
        return FragmentBuilder.create(new ExamPrepareFragment())
                .putSerializable("MEASURE_CONFIG", measureConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Must run before remoteData, because ExamServerTimeUtils needs this callback to query the
        // server date through the problem service before isTimerReady or getTime can give a usable
        // value.
        ExamServerTimeUtils.init(getContext(), new GetTimeable() {
            @Override
            public long queryTime() {
                return getDataLayer().getProblemService().getServerDate();
            }
        });
    }

    @Override
    protected void initData() {
        // mMeasureId is reused later by the ranking launch and by enrollExam.
        mMeasureId = mMeasureConfig.getMeasureId();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvBestScoreTitle = (TextView) findView(R.id.tv_best_score_title);
        mTvScoreStatus = (TextView) findView(R.id.tv_score_status);
        mTvBestTime = (TextView) findView(R.id.tv_best_time);
        mTvPassStatus = (TextView) findView(R.id.tv_exam_pass_status);
        mTvEnrollOpinion = (TextView) findView(R.id.tv_enroll_opinion);
        mTvQuestionCount = (TextView) findView(R.id.tv_question_count);
        mTvPassScore = (TextView) findView(R.id.tv_pass_score);
        mLlExamDuration = (LinearLayout) findView(R.id.ll_exam_duration);
        mTvExamDuration = (TextView) findView(R.id.tv_exam_duration);
        mTvEndTimeTitle = (TextView) findView(R.id.tv_exam_end_time_title);
        mTvEndTime = (TextView) findView(R.id.tv_exam_end_time);
        mLlEndTime = (LinearLayout) findView(R.id.ll_exam_end_time);
        mLlDesc = (LinearLayout) findView(R.id.ll_exam_description);
        mTvDescContent = (TextView) findView(R.id.tv_description_content);
    }

    @Override
    protected void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        mTvQuestionCount.setText(getString(R.string.hyee_question_count, examDetail.getQuestionCount()));
        // Total score is formatted to one decimal place and joined with the passing score by three
        // spaces into a single line.
        String passStatus = getString(R.string.hyee_total_score, NumberUtil.decimalFormatScore(examDetail.getTotalScore(), 1)) +
                "   " + getString(R.string.hyee_pass_score, examDetail.getPassingScore());
        mTvPassScore.setText(passStatus);

        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            mLlDesc.setVisibility(View.VISIBLE);
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvDescContent, 0, examDetail.getDescription(), getActivity());
        } else {
            mLlDesc.setVisibility(View.GONE);
        }
        // mMeasureType has to be set here, before setScoreStatus and setEnrollStatue read it.
        // subType 1 maps to EXAM_CUSTOM and every other value maps to EXAM, so custom exams hide
        // the ranking entry even when isRankingAble is true.
        mMeasureType = transformMeasureType(examDetail.getSubType());
        boolean rankingAble = (mMeasureType != MeasureType.EXAM_CUSTOM) && examDetail.isRankingAble();
        mTvRanking.setVisibility(rankingAble ? View.VISIBLE : View.GONE);
        mTvHistoryScore.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);
        // Duration is in seconds, matching the cap in setScoreStatus, and is shown in minutes:
        // 5400 displays as 90. Zero or a negative value hides the row.
        if (examDetail.getDuration() <= 0) {
            mLlExamDuration.setVisibility(View.GONE);
        } else {
            mLlExamDuration.setVisibility(View.VISIBLE);
            mTvExamDuration.setText(getString(R.string.hyee_duration, examDetail.getDuration() / 60));
        }
        // Status 1 always shows the begin time under the start label. Any other status shows the
        // end time, or hides the row when no end time is set.
        if (examDetail.getStatus() == 1) {//未开始时显示开始时间
            mLlEndTime.setVisibility(View.VISIBLE);
            mTvEndTimeTitle.setText(R.string.hyee_exam_start_time_label);
            mTvEndTime.setText(TimeUtil.isoToDateString(examDetail.getBeginTime()));
        } else {
            if (TextUtils.isEmpty(examDetail.getEndTime())) {
                mLlEndTime.setVisibility(View.GONE);

            } else {
                mLlEndTime.setVisibility(View.VISIBLE);
                mTvEndTimeTitle.setText(R.string.hyee_exam_end_time_label);
                mTvEndTime.setText(TimeUtil.isoToDateString(examDetail.getEndTime()));
            }
        }
        // Score area first, then the button. setEnrollStatue may start the countdown, which reads
        // mExamDetail's begin time.
        setScoreStatus(examDetail);
        setEnrollStatue(examDetail);
    }

    @Override
    protected void remoteData() {
        // When server time is not yet synced, the detail is loaded only after a successful query
        // that returns a positive time. A zero or negative time, or a failure, shows the
        // sync-failure message and does not load the detail.
        if (!ExamServerTimeUtils.isTimerReady()) {
            new ExamServerTimeUtils.QueryTimeTask(new ExamServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long aLong) {
                    if (aLong > 0L) {
                        getExamDetail();
                    } else {
                        showMessage(R.string.hyee_str_tips_synctime_fails);
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    showMessage(R.string.hyee_str_tips_synctime_fails);
                    throwable.printStackTrace();
                    // On a sync failure the button state is rebuilt from the detail already
                    // held, if one was loaded.
                    if (mExamDetail != null) {
                        setEnrollStatue(mExamDetail);
                    }
                }
            }).execute();
        } else {
            getExamDetail();
        }
    }

    private MeasureType transformMeasureType(int subType) {
        return subType == 1 ? MeasureType.EXAM_CUSTOM : MeasureType.EXAM;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through the same time check, so it re-syncs server time if that was
        // lost.
        remoteData();
    }

    @Override
    public void onDetach() {
        // Stopping and clearing the timer here means later ticks fail the null check in timeout()
        // and never write to views of a detached fragment.
        super.onDetach();
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ExamServerTimeUtils state set up by init in afterCreate.
        ExamServerTimeUtils.onDestroy();
    }

    @Override
    public void timeout(long remainTime, String name) {
        if (mCountDownTimer != null) {
            mTvExamStatue.setText(getString(R.string.hyee_waiting_second, ExamBusinessUtil.formatRemainTime(getActivity(), remainTime)));
            if (remainTime <= 0) {
                startCountDownTimer();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the fast-click window are dropped, so one tap
        // cannot start two enrollments or entries.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_exam_statue) {
            handleExamStatueClick(mExamDetail);
        } else if (id == R.id.tv_ranking) {
            ExamRankingListActivity.launch(getActivity(), mMeasureId, mMeasureType);
        } else if (id == R.id.tv_history_score) {
            ExamScoreListActivity.launch(getActivity(), mExamDetail, mMeasureType, mMeasureConfig.getCustomData());
        } else if (id == R.id.rl_tip) {//点击重新获取数据
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    @Override
    protected void beforeStartExam() {
        startExamV2();
    }

    @Override
    protected void startProblem() {
        // A non-empty session id on the detail means an earlier attempt exists, so the "again"
        // analytics event is logged before entering as a normal response.
        if (!TextUtils.isEmpty(mExamDetail.getSessionId())) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_again");
        }
        enterProblem(MeasureProblemType.NORMAL_RESPONSE);
    }

    @Override
    protected void continueProblem() {
        // finishTime is the user's answering deadline in milliseconds, with 0 meaning no deadline.
        // currentTime comes from the synced server clock. For example, finish 1000 and current
        // 1500 marks the attempt finished and disables the button; finish 0 or current 900
        // continues the attempt. A negative deadline or an unsynced clock (zero or below) shows a
        // status error instead.
        long finishTime = DateUtil.formatLong(mExamDetail.getUserExamData().getFinishTime());
        long currentTime = ExamServerTimeUtils.getTime();
        if (finishTime < 0 || currentTime <= 0) {
            //数据错误，finishTime正常至少为0
            showMessage(getString(R.string.hyee_statue_error));
        } else if (finishTime != 0 && currentTime >= finishTime) {
            mCpbExamStatueLoading.setVisibility(View.GONE);
            mTvExamStatue.setText(R.string.hyee_finished_current);
            mTvExamStatue.setEnabled(false);
        } else {
            enterProblem(MeasureProblemType.CONTINUE_RESPONSE);
        }
    }

    private void enterProblem(MeasureProblemType measureProblemType) {
        // When the config is set up for pass-barrier mode, that mode overrides the requested type.
        // Both starting and continuing then enter as PASS_BARRIER.
        MeasureProblemType measureProblemType2 = mMeasureConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER ?
                MeasureProblemType.PASS_BARRIER : measureProblemType;
        // MeasureResultActivity is passed as the screen to use for results after answering.
        MeasureProblemConfig problemConfig = MeasureProblemConfigHelper.create(mExamDetail, mMeasureType, measureProblemType2, mMeasureConfig.getCustomData(), MeasureResultActivity.class);
        MeasureProblemProvider.responseExam(getActivity(), problemConfig);
    }

    @Override
    protected void showStatueLoading() {
        super.showStatueLoading();
        // The countdown is only paused here while the status spinner shows. Nothing in this method
        // resumes it.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
        }
    }

    /**
     * 设置立即进入考试的状态
     */
    @Override
    protected void setEntranceStatue(int examStatue) {
        String examStatueString = "";
        boolean isEnable = false;
        // If the begin time is still ahead of server time, the countdown runs and the button stays
        // disabled whatever the status code is. The status switch below is reached only once the
        // exam has begun.
        if (DateUtil.formatLong(mExamDetail.getBeginTime()) > ExamServerTimeUtils.getTime()) {
            startCountDownTimer();
            mTvExamStatue.setEnabled(false);
        } else {
            if (mCountDownTimer != null) {
                mCountDownTimer.stop();
            }
            // A null chance count means unlimited attempts. Otherwise it is the number of attempts
            // left.
            Integer examChance = mExamDetail.getExamChance();
            // Unlisted status codes keep the empty label and a disabled button. Status 0 also pops
            // the disabled dialog, and 64, 96, 16, 80 and 101 show a label with the button
            // disabled.
            switch (examStatue){
                case 1:
                    startCountDownTimer();
                    break;
                case 0:
                    examStatueString = getString(R.string.hyee_disabled);
                    showExamDisableDialog();
                    break;
                case 4:
                    examStatueString = getString(R.string.hyee_start);
                    // For example, 2 chances left gives the start label followed by the
                    // remaining-count text, enabled. 0 gives the finished label, disabled.
                    if (examChance == null) {
                        isEnable = true;
                    } else if (examChance > 0) {
                        examStatueString += getString(R.string.hyee_exam_chance_remain, examChance);//还剩X次考试机会
                        isEnable = true;
                    } else {
                        examStatueString = getString(R.string.hyee_finished);
                        isEnable = false;
                    }
                    break;
                case 112:
                    examStatueString = getString(R.string.hyee_start);
                    isEnable = true;
                    break;
                case 8:
                    UserExamData userExamData = mExamDetail.getUserExamData();
                    long finishTime = DateUtil.formatLong(userExamData.getFinishTime());//允许进入考试的时间
                    // The attempt counts as finished only when a positive deadline has already
                    // passed on the server clock. A deadline of 0 still allows continuing.
                    boolean isEntrance = finishTime > 0 && finishTime < ExamServerTimeUtils.getTime();
                    if (isEntrance) {
                        isEnable = false;
                        examStatueString = getString(R.string.hyee_finished_current);
                    } else {
                        examStatueString = getString(R.string.hyee_continue);
                        isEnable = true;
                    }
                    break;
                case 32:
                    examStatueString = getString(R.string.hyee_start_again);
                    if (examChance == null) {
                        isEnable = true;
                    } else if (examChance > 0) {
                        examStatueString += getString(R.string.hyee_exam_chance_remain_again, examChance);//还剩X次考试机会
                        isEnable = true;
                    } else {
                        examStatueString = getString(R.string.hyee_finished);
                        isEnable = false;
                    }
                    break;
                case 64:
                case 96:
                    examStatueString =getString(R.string.hyee_finished);        //已结束
                    break;
                case 16:
                case 80:
                    examStatueString = getString(R.string.hyee_submit_no_mark);//已提交待批改
                    break;
                case 101:
                    examStatueString = getString(R.string.hyee_statue_time_out);//超时
                    break;
            }

            // Status 1 keeps whatever text the countdown wrote rather than overwriting it with the
            // empty label.
            if (examStatue != 1) {
                mTvExamStatue.setText(examStatueString);
            }
            // The listener is reattached on every refresh, so the button stays clickable whenever
            // it is enabled.
            mTvExamStatue.setOnClickListener(this);
            mTvExamStatue.setEnabled(isEnable);
        }

    }

    /**
     * 根据考试详情页设置成绩状态区域所显的值<br/>
     * 自有练习 不计分<br/>
     * 无最佳成绩且考试尚未开始:待考<br/>
     * 无最佳成绩且正在考试中::考中<br/>
     * 有最佳成绩，显示最佳成绩<br/>
     */
    private void setScoreStatus(ExamDetail examDetail) {
        // The best attempt is used, and its score counts as official only once it has a mark time.
        // Without a mark time, the label comes from the exam status code instead.
        UserExamData userExamData = examDetail.getMaxUserExamData();
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {//自有练习不计分
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            mTvScoreStatus.setText(getString(R.string.hyee_exam_status_uncounted));
            mTvScoreStatus.setAlpha(1f);
        } else if (userExamData != null && !TextUtils.isEmpty(userExamData.getMarkTime())) {//有批改时间的判定为正式成绩
            mTvBestScoreTitle.setVisibility(View.VISIBLE);
            mTvBestTime.setVisibility(View.VISIBLE);
            float finalScore = 0;
            // Paper type 3 deliberately falls through and adds both parts: objective 40 plus
            // subjective 35 gives 75. Type 2 uses only the subjective part, type 1 only the
            // objective part, and any other type uses the overall score.
            switch (userExamData.getPaperQuestionType()) {
                case 3:
                    finalScore += userExamData.getObjectScore();
                case 2:
                    finalScore += userExamData.getSubjectScore();
                    break;
                case 1:
                    finalScore += userExamData.getObjectScore();
                    break;
                default:
                    finalScore = userExamData.getScore();
                    break;
            }

            mTvScoreStatus.setText(formatBestScoreSize(finalScore));

            // Time spent is submit minus start, in seconds, capped at the limit when one exists.
            // For example, start 0 and submit 4,000,000 ms gives 4000 s, which is shown as 3600
            // when the duration is 3600.
            long spendSecond = (DateUtil.formatLong(userExamData.getSubmitTime()) - DateUtil.formatLong(userExamData.getStartTime())) / 1000;
            if(examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()){
               spendSecond = examDetail.getDuration();
            }

            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendSecond));
            mTvPassStatus.setVisibility(View.VISIBLE);
            // Equal to the passing score counts as a pass, so 60 against a passing score of 60
            // passes.
            if (finalScore >= examDetail.getPassingScore()) {
                mTvPassStatus.setText(R.string.hyee_exam_pass);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
            } else {
                mTvPassStatus.setText(R.string.hyee_exam_fail);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
            }
        } else {
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            // Active states (4, 112, 8) show at full opacity, while waiting or closed states are
            // dimmed to half. Status 0, 96 and other codes leave the text and alpha unchanged.
            int examStatus = examDetail.getStatus();
            switch (examStatus) {
                case 4:
                case 112:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_joining));

                    mTvScoreStatus.setAlpha(1f);
                    break;
                case 8:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_joining));

                    mTvScoreStatus.setAlpha(1f);
                    break;
                case 1:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_waiting));

                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 16:
                case 80:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_wait_for_mark));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 64:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_end));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 0:
                    break;
                case 101:
                    mTvScoreStatus.setText(R.string.hyee_statue_time_out);
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
            }
        }
    }

    private void handleExamStatueClick(ExamDetail examDetail) {
        // The network check comes first. Then, if the exam needs enrollment and the user has none,
        // the tap enrolls instead of entering. Only after that is the status used to choose
        // between prepare (4, 32), direct start (112) and continue (8).
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
        } else if (examDetail.getEnrollType() != 0 && examDetail.getUserEnrollInfo() == null) {
            enrollExam();
        } else {
            int examStatue = examDetail.getStatus();
            switch (examStatue){
                case 4:
                case 32:
                    prepareExam();
                    break;
                case 112:
                    startExamV2();
                    break;
                case 8:
                    continueProblem();
                    break;
                default:
                    showMessage(R.string.hyee_statue_error);
                    break;
            }
        }
    }

    /**
     * Enroll type 0 needs no enrollment. Type 4 admits only users who already have enroll info,
     * and shows "cannot join" otherwise. Any other type shows the enroll button until enroll info
     * exists, then follows the review result.
     */
    private void setEnrollStatue(ExamDetail examDetail) {
        int examStatue = examDetail.getStatus();
        if (examDetail.getEnrollType() == 0) {
            setEntranceStatue(examStatue);
        } else if (examDetail.getEnrollType() == 4) {
            if (examDetail.getUserEnrollInfo() == null) {
                mTvExamStatue.setText(getString(R.string.hyee_exam_status_cannot_join));
                mTvExamStatue.setEnabled(false);
            } else {
                setEntranceStatue(examStatue);
            }
        } else {
            EnrollInfo enrollInfo = examDetail.getUserEnrollInfo();
            // The review opinion is hidden first, so it only reappears for a rejection that
            // carries a non-empty opinion.
            mTvEnrollOpinion.setVisibility(View.GONE);
            if (enrollInfo == null) {
                mTvExamStatue.setText(getString(R.string.hyee_exam_status_enroll));
                mTvExamStatue.setOnClickListener(this);
                mTvExamStatue.setEnabled(true);
            } else {
                // Review values 1, 4 and 8 let the status logic take over. 0 (waiting for review)
                // and 2 (rejected) disable the button, and any other value leaves the button as it
                // was.
                switch (enrollInfo.getUserEnrollType()) {
                    case 0:
                        mTvExamStatue.setText(getString(R.string.hyee_exam_status_waiting_check));

                        mTvExamStatue.setEnabled(false);

                        break;
                    case 2:
                        mTvExamStatue.setText(getString(R.string.hyee_exam_status_enroll_rejected));

                        mTvExamStatue.setEnabled(false);
                        if (!TextUtils.isEmpty(enrollInfo.getOpinion())) {
                            mTvEnrollOpinion.setVisibility(View.VISIBLE);
                            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvEnrollOpinion, 0, enrollInfo.getOpinion(),
                                    getActivity());
                        }
                        break;
                    case 1:
                        setEntranceStatue(examStatue);
                        break;
                    case 4:
                        setEntranceStatue(examStatue);
                        break;

                    case 8:
                        setEntranceStatue(examStatue);

                        break;
                }
            }
        }
    }

    private void enrollExam() {
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
        } else {
            // Pull-to-refresh is disabled during the request. showStatueLoading also pauses any
            // running countdown.
            mSrlPrepare.setEnabled(false);
            showStatueLoading();
            final ExamCandidateCreate examCandidateCreate = new ExamCandidateCreate();
            examCandidateCreate.setUserId(UcManager.getUserId());
            // The request carries the current user id. The result is applied to mExamDetail
            // locally, with no refetch of the detail.
            getExamDataLayer().getExamService().enrollExam(mMeasureId, examCandidateCreate)
                    .compose(this.<ExamCandidate>transformSchedulers())
                    .subscribe(new Action1<Object>() {
                                   @Override
                                   public void call(Object aVoid) {
                                       // The subscriber is typed as Object, so the result is cast
                                       // back to ExamCandidate here.
                                       ExamCandidate examCandidate = (ExamCandidate) aVoid;
                                       if (examCandidate != null) {
                                           EnrollInfo enrollInfo = new EnrollInfo();
                                           enrollInfo.setCreateTime(examCandidate.getCreateTime());
                                           enrollInfo.setOpinion(examCandidate.getOpinion());
                                           enrollInfo.setUserEnrollType(examCandidate.getUserEnrollType());
                                           mExamDetail.setUserEnrollInfo(enrollInfo);
                                       } else {
                                           showMessage(getString(R.string.hyee_data_error));
                                       }

                                       mSrlPrepare.setEnabled(true);
                                       mCpbExamStatueLoading.setVisibility(View.GONE);
                                       // The button is rebuilt from the updated enroll info even
                                       // when the response was null. In that case enroll info
                                       // stays null and the enroll button comes back.
                                       setEnrollStatue(mExamDetail);
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // On failure, only refresh and the spinner are restored and
                                       // the error text is shown. The button state is not rebuilt.
                                       mSrlPrepare.setEnabled(true);
                                       mCpbExamStatueLoading.setVisibility(View.GONE);
                                       showMessage(throwable.getMessage());
                                   }
                               }
                    );
        }
    }

    private void startCountDownTimer() {
        // Both times are converted from milliseconds to seconds. Nothing happens unless both are
        // positive.
        long startTime = DateUtil.formatLong(mExamDetail.getBeginTime()) / 1000;
        long serverTime = ExamServerTimeUtils.getTime() / 1000;
        long remianTime = startTime - serverTime;

        if (startTime > 0 && serverTime > 0) {
            // Once the begin time has been reached, a loading state is shown and the detail is
            // refetched so the button can switch to the in-progress status.
            if (remianTime <= 0) {
                showStatueLoading();
                getExamDetail();
            }
            // The remaining seconds are converted to days: 3600 s is about 0.04 days and starts a
            // one-hour countdown, while 864000 s is 10 days. A remaining time of zero or less
            // passes the seven-day test but starts no timer.
            float day = remianTime / (3600 * 24.0f);
            if (day <= 7) {
                if (remianTime > 0) {
                    mCountDownTimer = new CountDownTimer(this);
                    mCountDownTimer.start(remianTime, 0);
                }
            } else {
                // Beyond seven days, the button shows a fixed begin date with the start suffix
                // instead of a ticking countdown.
                String startDate = TimeUtil.isoToDateString(mExamDetail.getBeginTime()) + getString(R.string.hyee_simple_start);
                mTvExamStatue.setText(startDate);
            }
        }
    }
}
