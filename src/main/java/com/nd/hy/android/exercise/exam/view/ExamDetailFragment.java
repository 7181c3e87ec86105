/*
 * Shows one exam's score, pass line and time limit, and decides whether its enter button can be
 * pressed. The exam id comes from the host activity's intent; without it only a message is shown,
 * otherwise the views are prepared and the loading state shown. showView fills the score area from
 * mCurrentOnlineExamInfo, then showEnterExamStrategy compares mCurrentTime with the exam's begin
 * and end times and the user's status to set the button. A Handler countdown runs until the begin
 * time, and network loss or a return from the exam screen refresh the state.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExaminfoNew;
import com.nd.hy.android.exercise.exam.view.widget.RingGradientBar;
import com.nd.up91.module.exercise.utils.StringUtil;
import com.nd.up91.module.exercise.utils.ToastUtil;
import com.nd.up91.module.exercise.utils.ViewUtil;

import java.util.Date;

import butterknife.Bind;

public class ExamDetailFragment extends BaseFragment implements View.OnClickListener, OnNetStateChangedListener {

    private static final int GET_EXAM_DETAIL_ID = BaseFragment.genLoaderId();

    /**
     * Values compared against getUserStatus(); DOING and SUBMIT decide the button before the end
     * time and the exam window are checked.
     */
    public static final int USER_STATUS_EXAM_NO_JOIN = 0;/**用户考试状态，未参加考试*/
    public static final int USER_STATUS_EXAM_DOING = 1;/**用户考试状态，正在考试*/
    public static final int USER_STATUS_EXAM_SUBMIT = 2;/**用户考试状态，提交等待评分*/
    public static final int USER_STATUS_EXAM_SCORED = 3;/**用户考试状态，已评分*/

    /**
     * Values compared against getMode(); they only change the enter text chosen inside the open
     * exam window.
     */
    public static final int MODE_EXAM_FIXED = 0;/**定时预约考试模式*/
    public static final int MODE_EXAM_FREE = 1;/**自由考试模式*/
    @Bind(R.id.tv_header_title)
    TextView mTvTittle;
    @Bind(R.id.tv_header_title_detail)
    TextView mTvTittleDetail;
    @Bind(R.id.tv_enter_exam)
    TextView mTvEnterExam;
    @Bind(R.id.iv_exam_header_left)
    ImageButton mBtnBack;
    @Bind(R.id.sv_content)
    ScrollView mSvContent;


    @Bind(R.id.ll_exam_intro)
    ViewGroup mLlExamIntro;
    @Bind(R.id.ll_exam_rate)
    ViewGroup mRlExamProgress;
    @Bind(R.id.loader_host)
    RingGradientBar mProgressBar;
    @Bind(R.id.tv_best_scroe_key)
    TextView mTvBestScoreKey;
    @Bind(R.id.tv_best_scroe_value)
    TextView mTvBestScoreValue;
    @Bind(R.id.tv_exam_total_sorce)
    TextView mTvNoScore;
    @Bind(R.id.tv_exam_pass_line)
    TextView mTvExamPassLine;
    @Bind(R.id.tv_exam_time)
    TextView mTvExamTime;
    @Bind(R.id.tv_exam_time_str)
    TextView mTvTimeStr;
    @Bind(R.id.vg_empty_container)
    View mVwEmpty;
    @Bind(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    private float mTotalScore = 1f;
    private Date mCurrentTime;
    private boolean hasServerTimeSuccess = false;
    private boolean hasReqTimeFinished = false;
    private boolean hasReqExamInfoFinished = false;
    private boolean hasLoadFinished = false;
    private int mTimeReqConError = 0;
    /**
     * Set from the return of startExam when the enter button is pressed; onResume reads it, clears
     * it and reloads, so only the first resume after entering the exam triggers a reload.
     */
    private boolean go2ExamActivity = false;
    private int examId = 0;
    private ExaminfoNew mCurrentOnlineExamInfo;
    private long remainTime;

    public ExamDetailFragment() {
        getView();
    }

    public static ExamDetailFragment newInstance() {
        return new ExamDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_exam_detail;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        Intent intent = getActivity().getIntent();
        // 0 is the default when the "BkeyExamId" extra is missing, and that case stops here
        // without initView or loadData.
        examId = intent.getIntExtra("BkeyExamId", 0);
        if(examId==0){
            showMessage("传递examId参数为空");
        }else {
            initView();
            loadData();
        }
    }

    private void loadData(){
        // afterCreate filters only 0, so a negative id reaches this toast while any positive id
        // switches to the loading state.
        if (examId < 0) {
            ToastUtil.toast("examId is null");
        } else {
            showLoading();
        }
    }

    private void hideLoading() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(R.string.exam_load_fail);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and removal in onPause keep network callbacks limited to the time the
        // fragment is resumed.
        NetStateManager.registerNetStateChangedListener(this);
        refreshAfterExamAction();
    }

    private void refreshAfterExamAction() {
        if(go2ExamActivity){
            go2ExamActivity = false;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private void initView() {
        try {
            mTvTittle.setText(StringUtil.getLimitLengthString("-", 40, "..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtnBack.setOnClickListener(this);
        // The font is loaded from assets each time initView runs and is applied only to the
        // best-score number.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        mTvBestScoreValue.setTypeface(tf);

        mVwEmpty.setOnClickListener(this);
    }

    /**
     * Hides the content and shows the empty container with its spinner; the container has this
     * fragment as click listener, so tapping it calls loadData again.
     */
    protected void showLoading() {
        mSvContent.setVisibility(View.GONE);
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_exam_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_enter_exam) {
            if (null != mCurrentOnlineExamInfo) {
                // The return value is kept so onResume can tell whether an exam screen was opened
                // and reload afterwards.
                go2ExamActivity = ExamManager.getInstance().startExam(getActivity(), null);
            }
        } else if(id ==R.id.vg_empty_container){
            loadData();
        }
    }

    public void initLoader() {
    }

    /**
     * Requires mCurrentOnlineExamInfo to be set. A submitted but unmarked paper shows its current
     * score under the waiting label; otherwise a best score of -1 means no score yet, so the
     * no-score text and remaining resit count replace the number.
     */
    private void showView() {
        mVwEmpty.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);
        if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_SUBMIT) {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            mTvBestScoreValue.setText(ViewUtil.getFloatString(mCurrentOnlineExamInfo.getCurrentScore()));
            mTvNoScore.setVisibility(View.INVISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
        } else {
            if (-1 == mCurrentOnlineExamInfo.getBestScore()) {
                mTvBestScoreKey.setVisibility(View.INVISIBLE);
                mTvBestScoreValue.setVisibility(View.INVISIBLE);
                mTvNoScore.setVisibility(View.VISIBLE);
                mTvTittleDetail.setVisibility(View.VISIBLE);
                mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain), mCurrentOnlineExamInfo.getCanResitTimes())));
            } else {
                mTvBestScoreKey.setVisibility(View.VISIBLE);
                mTvBestScoreKey.setText(getResources().getString(R.string.exam_best_score));
                mTvBestScoreValue.setVisibility(View.VISIBLE);
                mTvNoScore.setVisibility(View.INVISIBLE);
                mTvTittleDetail.setVisibility(View.VISIBLE);

                String str;
                // A last score of -1 is shown as "0", so the remain-score text always receives a
                // number string.
                if (-1 == mCurrentOnlineExamInfo.getLastScore()) {
                    str = "0";
                } else
                    str = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore());
                mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain_score),
                        mCurrentOnlineExamInfo.getCanResitTimes(), str)));

                mTvBestScoreValue.setText(ViewUtil.getFloatString(mCurrentOnlineExamInfo.getBestScore()));
            }
        }
        // The ring is full only when the best score reaches the pass score, e.g. best 80 with pass
        // 60 fills it to 100, while best 50 leaves it at 0.
        if (mCurrentOnlineExamInfo.getBestScore() >= mCurrentOnlineExamInfo.getPassScore()) {
            mProgressBar.setMaxProgress(100);
            mProgressBar.autoToMaxProgress();
            mProgressBar.postInvalidate();
        } else {
            mProgressBar.setMaxProgress(0);
            mProgressBar.autoToMaxProgress();
        }
        formatScoreTime(mCurrentOnlineExamInfo.getLimitSeconds());
        mTvExamPassLine.setText(String.format(getResources()
                        .getString(R.string.exam_online_exam_pass_line),
                ViewUtil.getFloatString(mCurrentOnlineExamInfo.getPassScore())));

        showEnterExamStrategy();
    }

    /**
     * Turns a limit in seconds into minutes or hours on the two time labels. Under 120 minutes
     * whole minutes are shown, e.g. 5400 s gives "90" minutes; from 120 minutes it switches to
     * hours, so 9000 s gives 2.5 and "2.5", while 7200 s gives exactly 2 and " 2" from "%2d". The
     * returned string is filled only in the minutes case, and showView ignores it.
     */
    private String formatScoreTime(float limitTime) {
        float fotmatTimeF = (limitTime / 60);
        int intHours;
        String formatTimeS = "";
        if (fotmatTimeF < 120) {
            formatTimeS = "" + (int) fotmatTimeF;
            mTvExamTime.setText(formatTimeS);
            mTvTimeStr.setText(R.string.exam_time_str_minute);
        } else {
            fotmatTimeF = fotmatTimeF / 60;
            intHours = (int) fotmatTimeF;
            mTvTimeStr.setText(R.string.exam_time_str_hour);
            if (fotmatTimeF == intHours) {
                mTvExamTime.setText(String.format("%2d", intHours));
            } else {
                mTvExamTime.setText(String.format("%2.1f", fotmatTimeF));
            }
        }
        return formatTimeS;
    }

    /**
     * Clears the listener first so each branch decides on its own whether the button can be
     * pressed; clickable branches pair background level 1 with setOnClickListener(this), inert
     * ones use level 2. Branch order matters: server time, not yet begun, the DOING and SUBMIT
     * statuses, end time, then the open window.
     */
    private void showEnterExamStrategy() {
        mTvEnterExam.setOnClickListener(null);
        mLlExamIntro.setVisibility(View.VISIBLE);
        // Without a server time no time rule below can be judged, so the button stays inert.
        if (!hasServerTimeSuccess) {
            mTvEnterExam.setText("获取考试时间中，等待或重试");
            mTvEnterExam.getBackground().setLevel(2);
        } else if (mCurrentTime.getTime() < mCurrentOnlineExamInfo.getBeginTime().getTime()) {
            remainTime = mCurrentOnlineExamInfo.getBeginTime().getTime() - mCurrentTime.getTime();
            mTvEnterExam.setText(R.string.exam_not_start);
            mTvEnterExam.getBackground().setLevel(2);
            countDownHandler.post(countDownRunnable);
        } else if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_DOING) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_go_on_examing));
            mTvEnterExam.getBackground().setLevel(1);
            mTvEnterExam.setOnClickListener(this);
        } else if (mCurrentOnlineExamInfo.getUserStatus() == USER_STATUS_EXAM_SUBMIT) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_wait_4_mark));
            showSubjectiveMSG();
            mTvEnterExam.getBackground().setLevel(2);
        } else if (mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_DOING && mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_SUBMIT
                && mCurrentOnlineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_has_end));
            mTvEnterExam.getBackground().setLevel(2);
            showExamEnd();
        } else if (mCurrentOnlineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime()
                && mCurrentOnlineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
            // Within the window, a mode other than MODE_EXAM_FREE or MODE_EXAM_FIXED with resits
            // left matches none of these cases and leaves the button text as set before, still
            // without a listener.
            if (mCurrentOnlineExamInfo.getMode() == MODE_EXAM_FREE && mCurrentOnlineExamInfo.getCanResitTimes() > 0) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                mTvEnterExam.getBackground().setLevel(1);
                mTvEnterExam.setOnClickListener(this);
            } else if (mCurrentOnlineExamInfo.getMode() == MODE_EXAM_FIXED && mCurrentOnlineExamInfo.getCanResitTimes() > 0
                    && mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_DOING && mCurrentOnlineExamInfo.getUserStatus() != USER_STATUS_EXAM_SUBMIT) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                mTvEnterExam.getBackground().setLevel(1);
                mTvEnterExam.setOnClickListener(this);
            } else if (mCurrentOnlineExamInfo.getCanResitTimes() <= 0) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_has_no_times));
                mTvEnterExam.getBackground().setLevel(2);
                showExamEnd();
            }
        } else {
            mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
            mTvEnterExam.getBackground().setLevel(2);
        }
    }

    /**
     * Used for a submitted paper: fills the detail line with resits left and the last score,
     * showing "0" when it is -1, and relabels the score key as waiting for marking.
     */
    private void showSubjectiveMSG() {
        String str;
        str = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore());
        if (-1 == mCurrentOnlineExamInfo.getLastScore())
            str = "0";
        mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain_score),
                mCurrentOnlineExamInfo.getCanResitTimes(), str)));
        mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
    }

    /**
     * Hides the exam intro and puts the last score on the detail line, or "0" when the last score
     * is -1.
     */
    public void showExamEnd() {
        mLlExamIntro.setVisibility(View.INVISIBLE);
        if (mCurrentOnlineExamInfo.getLastScore() != -1) {
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_last_score), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore()))));
        } else {
            mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_last_score), "0")));
        }
    }

    private Handler countDownHandler = new Handler();
    /**
     * Each run with time left shows it, reschedules itself one second later and then subtracts
     * 1000 ms. From 2500 ms it shows 00:00:02, 00:00:01 and 00:00:00, and the fourth run, at -500,
     * enables the enter button and stops. Once the fragment has no activity it does nothing and
     * reposts nothing, which ends the chain.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                if (remainTime > 0) {
                    mTvTittleDetail.setText(
                            Html.fromHtml(String.format(getResources().getString(R.string.exam_count_down),
                                    formatTime(remainTime))));
                    countDownHandler.postDelayed(countDownRunnable, 1000);
                    remainTime -= 1000;
                } else {
                    // 倒计时结束就要置考试按钮为可点击
                    mTvEnterExam.setText(R.string.exam_enter_exam);
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(ExamDetailFragment.this);
                    mTvTittleDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain),
                            mCurrentOnlineExamInfo.getCanResitTimes()
                    )));
                    countDownHandler.removeCallbacks(countDownRunnable);
                }
            }
        }
    };

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // Only losing the network redraws the button, which then waits for the server time
        // without reading mCurrentOnlineExamInfo or mCurrentTime.
        if (!NetStateManager.onNet(false)) {
            hasServerTimeSuccess = false;
            showEnterExamStrategy();
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds, dropping leftover milliseconds.
     * For 90061000 ms, 90061 s gives 1 day, 1 hour, 1 minute and 1 second, printed "1天 01:01:01";
     * with no whole day only hours, minutes and seconds are printed, e.g. 3661000 ms gives
     * "01:01:01".
     */
    private String formatTime(long time) {
        long diff = time / 1000;// 计算差多少秒
        long day = diff / (24 * 60 * 60);

        long hour = (diff - day * 24 * 60 * 60) / 3600;
        long min = (diff - day * 24 * 60 * 60 - hour * 3600) / 60;
        long sec = diff - day * 24 * 60 * 60 - hour * 3600 - min * 60;

        if (0 == day)
            return String.format("%02d:%02d:%02d", hour, min, sec);
        return String.format("%d天 %02d:%02d:%02d", day, hour, min, sec);
    }
}
