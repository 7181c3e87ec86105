/*
 * Drives an exercise preparation screen. It loads the exercise detail and shows the question
 * count, total score, optional description, best finished score and time, and a start button whose
 * label and enabled state follow the numeric status. Tapping the button routes by status to
 * starting, continuing or restarting. When the config asks for outside progress, the tap first
 * notifies outside code, by an SDP event when launched from a component or by a local broadcast
 * otherwise. The fragment then waits for a success or error reply on the matching channel before
 * it enters the problem screen.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.Serializable;

/**
 * 练习准备页面
 */
public class ExercisePrepareFragment extends BasePrepareFragment {
    /**
     * Assigned only in registerReceiver, so it stays null unless afterCreate registered the
     * receiver.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private ExerciseBroadcastReceiver mBroadcastReceiver;

    private TextView mTvBestScoreTitle;//获取最高分的标题（完成状态）
    private TextView mTvScoreStatus;//状态内容，分数或者{待测、结束、测试中、等待阅卷）
    private TextView mTvBestTime;//最高分答题时长
    private TextView mTvQuestionCount;//题目数量
    private TextView mTvPassScore;//总分
    /**
     * Container for the description; refreshView hides it when the description is empty.
     */
    private LinearLayout mLlDesc;
    private TextView mTvDescContent;

    public static final String TAG = ExercisePrepareFragment.class.getName();
    //考试类型
    private MeasureType mMeasureType;

    /**
     * 创建一个ExercisePrepareFragment对象
     *
     * @param measureConfig 练习配置参数
     * @return ExercisePrepareFragment 练习准备页面
     */
    public static ExercisePrepareFragment newInstance(MeasureConfig measureConfig) {
        // The config travels in the fragment arguments under the key "MEASURE_CONFIG".
        return FragmentBuilder.create(new ExercisePrepareFragment())
                .putSerializable("MEASURE_CONFIG", measureConfig).build();
    }


    @Override
    protected void initView() {
        super.initView();
        // Runs after the base view binding and caches the exercise-specific score, time, count and
        // description views.
        mTvBestScoreTitle = (TextView) findView(R.id.tv_best_score_title);
        mTvScoreStatus = (TextView) findView(R.id.tv_score_status);
        mTvBestTime = (TextView) findView(R.id.tv_best_time);
        mTvQuestionCount = (TextView) findView(R.id.tv_question_count);
        mTvPassScore = (TextView) findView(R.id.tv_pass_score);
        mLlDesc = (LinearLayout) findView(R.id.ll_exam_description);
        mTvDescContent = (TextView) findView(R.id.tv_description_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exercise_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The broadcast channel is needed only for outside progress without a component launch.
        // The component path replies through the @ReceiveEvents methods instead.
        if (mMeasureConfig.isReceiverProgress() && !mMeasureConfig.isFormCmp()) {
            registerReceiver();
        }
    }

    @Override
    protected void initData() {
        mMeasureId = mMeasureConfig.getMeasureId();
        // The type is fixed to EXERCISE and is passed on to ranking, score history and the problem
        // config.
        mMeasureType = MeasureType.EXERCISE;
    }


    @Override
    protected void remoteData() {
        // Also reached from pull-to-refresh, while the retry tip calls getExamDetail directly.
        getExamDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers configs that never registered a receiver.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    @Override
    protected void refreshView(ExamDetail examDetail) {
        //标题
        mShHeader.setCenterText(examDetail.getName());
        //题目数量
        mTvQuestionCount.setText(getString(R.string.hyee_question_count, examDetail.getQuestionCount()));
        //总分
        String passStatus = NumberUtil.decimalFormatScore(examDetail.getTotalScore(), 1) + getString(R.string.hyee_score_unit_en_null);
        mTvPassScore.setText(passStatus);
        // 是否开启排行榜和历史成绩
        mTvRanking.setVisibility(examDetail.isRankingAble() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            mLlDesc.setVisibility(View.VISIBLE);
            // The description is rendered as HTML, and its images open in a lightbox.
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvDescContent, 0, examDetail.getDescription(), getActivity());
        } else {
            mLlDesc.setVisibility(View.GONE);
        }
        // The history entry shows only when the detail allows history.
        mTvHistoryScore.setVisibility(!examDetail.isHistoryAble() ? View.GONE : View.VISIBLE);
        // Score status is set before the button so both reflect the same freshly loaded detail.
        setScoreStatus(examDetail);
        //入口状态
        setEntranceStatue(examDetail.getStatus());

    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that arrives too soon, so the exam cannot be launched twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int vid = v.getId();

        if (vid == R.id.tv_header_left) {
            getActivity().finish();
        } else if (vid == R.id.tv_exam_statue) {
            // Routes by the status of the last loaded detail, not the label text.
            handleEntranceStatueClick(mExamDetail.getStatus());
        } else if (vid == R.id.tv_ranking) {
            ExamRankingListActivity.launch(getActivity(), mMeasureId, mMeasureType);
        } else if (vid == R.id.tv_history_score) {
            ExamScoreListActivity.launch(getActivity(), mExamDetail, mMeasureType, mMeasureConfig.getCustomData());
        } else if (vid == R.id.rl_tip) {
            // Retry swaps the error tip for the loading view before refetching.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    protected void handleEntranceStatueClick(int status) {
        // Every status action is blocked offline, including the error default.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }

        switch (status) {
            // Statuses 4, 16, 32, 80 and 96 go through prepareExam. prepareExam reaches
            // beforeStartExam, which decides whether outside activation is needed first.
            case 4:
            case 16:
            case 32:
            case 80:
            case 96:
                prepareExam();
                break;
            // With outside progress on, status 8 does not continue here. The SDP or broadcast
            // reply later calls continueProblem. Without it, the exercise continues at once.
            case 8:
                //通知外部激活
                if (mMeasureConfig.isReceiverProgress()) {
                    if (mMeasureConfig.isFormCmp()) {
                        sendSdpEvent("ele.measure.ON_EXERCISE_START");
                    } else {
                        sendBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
                    }
                }else {
                    continueProblem();
                }

                break;
            // Same pattern as status 8, except the eventual action is startExamV2 instead of
            // continueProblem.
            case 112:
                //通知外部激活
                if (mMeasureConfig.isReceiverProgress()) {
                    if (mMeasureConfig.isFormCmp()) {
                        sendSdpEvent("ele.measure.ON_EXERCISE_START");
                    } else {
                        sendBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
                    }
                } else {
                    startExamV2();
                }
                break;
            // Any other status only shows a status error message.
            default:
                showMessage(R.string.hyee_statue_error);
                break;
        }
    }


    /**
     * 开始练习前，需要时先通知外部激活
     */
    @Override
    protected void beforeStartExam() {
        // The success handlers act only on statuses 8 and 112. So after this notification only
        // those statuses go on to a start or continue.
        if (mMeasureConfig.isReceiverProgress()) {
            if (mMeasureConfig.isFormCmp()) {
                sendSdpEvent("ele.measure.ON_EXERCISE_START");
            } else {
                sendBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
            }
        } else {
            startExamV2();
        }
    }



    @Override
    protected void startProblem() {
        // A fresh start uses the normal response type.
        enterProblem(MeasureProblemType.NORMAL_RESPONSE);
    }

    @Override
    protected void continueProblem() {
        // A resume uses the continue response type, so earlier answers are picked up.
        enterProblem(MeasureProblemType.CONTINUE_RESPONSE);
    }

    private void enterProblem(MeasureProblemType outMeasureProblemType) {
        MeasureProblemType type;
        // A type preset in the config overrides the one chosen by the caller, for both start and
        // continue.
        if (mMeasureConfig.getMeasureProblemType() != null) {
            type = mMeasureConfig.getMeasureProblemType();
        } else {
            type = outMeasureProblemType;
        }
        // MeasureResultActivity is handed over as the screen to show once answering ends.
        MeasureProblemConfig problemConfig = MeasureProblemConfigHelper.create(mExamDetail, mMeasureType, type, mMeasureConfig.getCustomData(),
                MeasureResultActivity.class);
        MeasureProblemProvider.responseExam(getActivity(), problemConfig);
    }

    @Override
    protected void setEntranceStatue(int examStatue) {
        // Unknown statuses keep the empty label and a disabled button. Status 0 shows the disabled
        // text and also stays disabled.
        String examStatueString = "";
        boolean isEnable = false;
        switch (examStatue) {
            case 0:
                examStatueString = getString(R.string.hyee_disabled);
                break;
            // Statuses 4 and 112 share the start label, while 8 reads as continue and 16, 32, 80
            // and 96 as start again.
            case 4:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            case 8:
                examStatueString = getString(R.string.hyee_continue_exercise);
                isEnable = true;
                break;
            case 16:
            case 32:
            case 80:
            case 96:
                examStatueString = getString(R.string.hyee_start_again);
                isEnable = true;
                break;
            case 112:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            default:
                break;
        }
        mTvExamStatue.setText(examStatueString);
        // The listener is reattached on every refresh; the enabled flag decides whether taps
        // arrive.
        mTvExamStatue.setOnClickListener(this);
        mTvExamStatue.setEnabled(isEnable);
    }

    /**
     * 设置分数状态
     *
     * @param examDetail 试卷信息
     */
    private void setScoreStatus(ExamDetail examDetail) {
        //最高分答题
        UserExamData maxUserExamData = examDetail.getMaxUserExamData();
        //判断是否已经完成了
        if (maxUserExamData != null
                && !TextUtils.isEmpty(maxUserExamData.getMarkTime())) {
            // A best record with a mark time counts as finished, so the best-score title and time
            // are shown.
            mTvBestScoreTitle.setVisibility(View.VISIBLE);
            mTvBestTime.setVisibility(View.VISIBLE);
            //显示得分
            float finalScore = 0;
            // Case 3 falls through into case 2 and adds both parts. For example, objective 30 and
            // subjective 20 give 50. Type 1 counts only objective, type 2 only subjective, and any
            // other type uses the stored total.
            switch (maxUserExamData.getPaperQuestionType()) {
                case 1:
                    finalScore += maxUserExamData.getObjectScore();
                    break;
                case 3:
                    finalScore += maxUserExamData.getObjectScore();
                case 2:
                    finalScore += maxUserExamData.getSubjectScore();
                    break;
                default:
                    finalScore = maxUserExamData.getScore();
                    break;
            }
            mTvScoreStatus.setText(formatBestScoreSize(finalScore));
            //显示时间
            long spendSecond = (DateUtil.formatLong(maxUserExamData.getSubmitTime()) -
                    DateUtil.formatLong(maxUserExamData
                            .getStartTime())) / 1000L;
            //超过考试时长时按考试时长计算
            if (examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()) {
                spendSecond = examDetail.getDuration();
            }
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendSecond));
        } else {
            // No finished record, so the text describes the status instead. Inactive states are
            // dimmed to half opacity and joinable ones to full.
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            int examStatus = examDetail.getStatus();
            switch (examStatus) {
                case 1:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_waiting));
                    mTvScoreStatus.setAlpha(0.5F);
                    break;
                case 4:
                case 8:
                case 112:
                    mTvScoreStatus.setText(getString(R.string.hyee_exercise_status_joining));
                    mTvScoreStatus.setAlpha(1.0F);
                    break;
                case 64:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_end));
                    mTvScoreStatus.setAlpha(0.5F);
                    break;
                case 16:
                case 80:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_wait_for_mark));
                    mTvScoreStatus.setAlpha(0.5F);
                    break;
                case 101:
                    mTvScoreStatus.setText(R.string.hyee_statue_time_out);
                    mTvScoreStatus.setAlpha(0.5F);
                    break;
                // Unlisted statuses leave the previous text and opacity untouched.
                default:
                    break;
            }
        }
    }

    /**
     * 发送sdp去激活
     *
     * @param eventName sdp事件名称
     */
    private void sendSdpEvent(String eventName) {
        // The receiver of the event gets the exercise id and the caller's custom data, so it can
        // locate the exercise.
        MapScriptable param = new MapScriptable();
        param.put("EXERCISE_ID", mMeasureId);
        param.put("CUSTOM_DATA", mMeasureConfig.getCustomData());
        // Fired through the app factory event bus. The reply comes back as
        // ON_EXERCISE_SYNC_SUCCESS or ON_EXERCISE_SYNC_ERROR.
        AppFactory.instance()
                .triggerEvent(getContext(), eventName, param);
    }

    /**
     * 激活成功
     */
    @ReceiveEvents(name = "ele.measure.ON_EXERCISE_SYNC_SUCCESS")
    private void exerciseActiveSuccess() {
        //状态判断
        switch (mExamDetail.getStatus()) {
            // Mirrors the two statuses that waited for outside activation in
            // handleEntranceStatueClick; other statuses are ignored.
            case 8:
                continueProblem();
                break;
            case 112:
                startExamV2();
                break;
            default:
                break;
        }
    }

    /**
     * 激活失败
     */
    @ReceiveEvents(name = "ele.measure.ON_EXERCISE_SYNC_ERROR")
    private void exerciseActiveError() {
        // Hides the loading indicator so the user can tap again, and reports that the sync failed.
        mCpbExamStatueLoading.setVisibility(View.GONE);
        showMessage(R.string.hyee_exercise_progress_sync_fail);
    }

    private void registerReceiver() {
        // Repeats the caller's check so a direct call cannot register without outside progress.
        if (mMeasureConfig.isReceiverProgress()) {
            mBroadcastReceiver = new ExerciseBroadcastReceiver();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            IntentFilter filter = new IntentFilter();
            // 针对Exercise开启广播
            filter.addAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);

        }
    }

    /**
     * Reached only on the non-component path, which is exactly when afterCreate registered the
     * receiver and set the manager.
     */
    private void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The course info lets the listener identify which course and exercise is starting.
        intent.putExtra("ele.measure.PARAM_COURSE_INFO", getCourseInfo());
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Carries only the course id from the config and the current measure id; the result flag is
     * left for the replier to set.
     */
    private CourseInfo getCourseInfo() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId(mMeasureConfig.getCourseId());
        courseInfo.setMeasureId(mMeasureId);
        return courseInfo;
    }

    /**
     * 练习广播
     */
    public class ExerciseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the action for debugging before dispatching on it.
            String action = intent.getAction();
            Ln.d(action);
            switch (action) {
                //动态注册的广播接收,只处理开考的情况
                case "ele.measure.ACTION_EXERCISE_ON_ACTIVE":
                    boolean startResult = false;
                    // A missing extra or one of another type counts as a failed activation.
                    Serializable serializable = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");
                    if (serializable != null && serializable instanceof CourseInfo) {
                        CourseInfo courseInfo = (CourseInfo) serializable;
                        startResult = courseInfo.isResult();
                    }
                    Ln.d("startResult:" + startResult);
                    if (startResult) {
                        //状态判断
                        switch (mExamDetail.getStatus()) {
                            case 8:
                                continueProblem();
                                break;
                            case 112:
                                startExamV2();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Failure mirrors exerciseActiveError: it clears the loading indicator and
                        // shows the sync failure message.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(R.string.hyee_exercise_progress_sync_fail);
                    }
                    break;
            }
        }
    }
}
