/*
 * Shows the score page for a finished online exam. It builds an OnlineScorePresenter from the
 * Config passed in the launch intent and shows a loading view while the presenter polls. It then
 * either fills in score, pass state, correct count and time used, or closes itself. Once a score
 * is shown, a three-second CountDownTimer drives a ring progress bar and finishes the page when it
 * runs out; tapping the ring finishes it sooner. onStop drops pending requests, and a resume while
 * the loading or tip view is still showing starts them again.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.SpanUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;

/**
 * 考试得分页面
 */
public class OnlineScoreResultActivity extends PeriodBaseCompatActivity implements OnlineScoreResultContract.View {
    private static final String TAG = "OnlineScoreResultActivity";
    /**
     * Auto-close delay in ms (3000), also used as the ring's maximum progress.
     */
    private static final int TIMER = 1000 * 3;
    private static final int HINT_COLOR_PASSED = 0xFFDD8200;
    private static final int HINT_COLOR_FAIL = 0xFFCA1919;
    //  Intent incoming parameters
    private static final String RESULT_CONFIG = "result_config";
    private OnlineScorePresenter mPresenter;
    private LoadingAndTipView mViewLoadingAndTip;
    private ExpComSkinHeader mShHeader;
    private ImageView mIvMain;
    private ImageView mIvRain;
    private RelativeLayout mRlScore;
    private TextView mTvWaitMark;
    private ImageView mIvScoreResultBackground;
    private TextView mTvScoreValue;
    private TextView mTvScoreUnit;
    private TextView mTvResultHint;
    private TextView mCorrectCount;
    private TextView mTvCostTime;
    private UserExamSession mUserExamSession;
    /**
     * Annotated with the same RESULT_CONFIG key under which launch() stores the Config; the
     * presenter reads the session id and answer time from it.
     */
    @Restore(RESULT_CONFIG)
    private Config mConfig;
    private CountDownTimer mCountDownTimer;
    private RingProgressBar mRpbTimer;
    /**
     * Set in onPause and read in onReadyResume, so a return from the background can be told apart
     * from the first resume.
     */
    private boolean mIsOnPause;

    public static void launch(Context context, Config config) {
        // Starts the online_score measurement that refreshView ends with iEnd; it is started even
        // when config is null and nothing is launched.
        ConsumeUtils.iStart("online_score");
        if (config == null) {
            ExpLog.e(TAG, "config == null");
        } else {
            Intent intent = new Intent(context, OnlineScoreResultActivity.class);
            Bundle bundle = new Bundle();
            // Config is Serializable, which lets it travel in the Bundle.
            bundle.putSerializable(RESULT_CONFIG, config);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_score_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must exist before the presenter starts, because start() immediately calls
        // setLoadingIndicator on mViewLoadingAndTip.
        initView();
        initPresenter();
        EventBus.postEventSticky("ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT");
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mIvMain = (ImageView) findView(R.id.iv_main);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mRpbTimer = (RingProgressBar) findView(R.id.rpb_timer);
        mIvRain = (ImageView) findView(R.id.iv_rain);
        mRlScore = (RelativeLayout) findView(R.id.rl_score);
        mTvWaitMark = (TextView) findView(R.id.tv_wait_for_mark);
        mIvScoreResultBackground = (ImageView) findView(R.id.iv_score_result_background);
        mTvScoreValue = (TextView) findView(R.id.tv_score_value);
        mTvScoreUnit = (TextView) findView(R.id.tv_score_unit);
        mTvResultHint = (TextView) findView(R.id.tv_result_hint);
        mCorrectCount = (TextView) findView(R.id.tv_correct_count);
        mTvCostTime = (TextView) findView(R.id.tv_cost_time);
        mRpbTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ring closes the page before the countdown ends.
                finish();
            }
        });
    }

    protected void initPresenter() {
        // SchedulerProvider.getInstance() supplies the io and ui schedulers the presenter switches
        // between.
        mPresenter = new OnlineScorePresenter(getDataLayer().getOnlineExamGatewayService(),
                this, SchedulerProvider.getInstance(), mConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Re-request only when the page was paused and is still loading or showing an error.
        // onStop cleared the pending request, so without this step the page would never receive a
        // result.
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Clearing here cancels an in-flight or delayed poll while the page is not visible;
            // onReadyResume starts it again.
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Cancelling keeps onFinish from updating the ring and calling finish() after the page
            // is destroyed.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // The header with a back action appears only in the error state so the user can leave;
        // refreshView hides it again on success.
        mShHeader.bindBackAction(this);
        mShHeader.setVisibility(View.VISIBLE);
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ped_empty, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the whole load, including the loading indicator and the polling.
                mPresenter.start();
            }
        });
    }

    @Override
    public void refreshView(PeriodicResultAndExam resultAndExam) {
        ConsumeUtils.iEnd("online_score");
        UserExamSession userExamSession = resultAndExam.getUserExamSession();
        // Only status 2 gives a score screen. A null session, or one still not at status 2 after
        // the presenter's retries, closes the page instead.
        if (userExamSession != null && userExamSession.getStatus() == 2) {
//            Allow to display scoring screen
            mShHeader.setVisibility(View.GONE);
            showScore(userExamSession);
            // The timer starts after the score is drawn, so the three seconds count from when the
            // result is visible.
            startTimer();
            setLoadingIndicator(false);
        } else {
            finish();
        }

    }

    private void showScore(UserExamSession userExamSession) {
        mRlScore.setVisibility(View.VISIBLE);
        mTvWaitMark.setVisibility(View.GONE);
        int passModel = mPresenter.getPassModel();
        showPassStatus(passModel, userExamSession);
        // Example: passModel 1 with accuracy 85 shows "85" and "%". passModel 0, which is also the
        // value when nothing is loaded, shows the formatted score with the score unit string.
        if (passModel == 1 || passModel == 2) {
//            Pass model 1 or 2 displays accuracy
            mTvScoreValue.setText(String.valueOf(userExamSession.getAccuracy()));
            mTvScoreUnit.setText("%");
        } else {
            mTvScoreValue.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
            mTvScoreUnit.setText(R.string.ele_exp_ped_score_unit);
        }
        // Shown as correct over total, for example 8 correct of 10 gives "8/10", coloured with
        // ele_exp_color7 after its label.
        String totalQuestionNumber = userExamSession.getCorrectQuestionNumber() + "/" + userExamSession.getTotalQuestionNumber();
        SpannableString spannableString = SpanUtils.getColorSpan(getBaseContext(), getString(R.string.ele_exp_ped_correct_count) + " ",
                totalQuestionNumber, R.color.ele_exp_color7);
        mCorrectCount.setText(spannableString);
        SpannableString timeStr = SpanUtils.getColorSpan(getBaseContext(), getString(R.string.ele_exp_ped_duration_title) + " ",
                DateUtils.formatRemainTime(getBaseContext(), userExamSession.getFixCostTime()), R.color.ele_exp_color7);
        mTvCostTime.setText(timeStr);
    }

    private void showWaitMark() {
        mRlScore.setVisibility(View.GONE);
        mTvWaitMark.setVisibility(View.VISIBLE);
    }

    /**
     * 显示通过与否的状态  红色不通过  橙色通过
     */
    private void showPassStatus(int passModel, UserExamSession userExamSession) {
        if (userExamSession != null) {
            boolean isPassed = userExamSession.isPassed();
//            Pass model 2 always shows the passed state
            if (passModel == 2) {
                // Forcing passed means passModel 2 never shows the fail image, colour or hint,
                // whatever isPassed returns.
                isPassed = true;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 halves width and height, and RGB_565 uses 2 bytes per pixel instead
            // of 4. A 1080x1920 image therefore drops from about 8.3 MB to about 1 MB. The same
            // options serve all three decodes.
            opts.inSampleSize = 2;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap dstbmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ele_exp_ped_bg_score_result, opts);
            mIvMain.setImageBitmap(dstbmp);
            int drawable = isPassed ? R.drawable.ele_exp_ped_bg_score_result_passed : R.drawable.ele_exp_ped_bg_score_result_passed;
            dstbmp = BitmapFactory.decodeResource(this.getResources(), drawable, opts);
            mIvRain.setImageBitmap(dstbmp);
            drawable = isPassed ? R.drawable.ele_exp_ped_score_result_passed : R.drawable.ele_exp_ped_socre_result_fail;
            dstbmp = BitmapFactory.decodeResource(this.getResources(), drawable, opts);
            mIvScoreResultBackground.setImageBitmap(dstbmp);
            mTvResultHint.setTextColor(isPassed ? HINT_COLOR_PASSED : HINT_COLOR_FAIL);
            mTvResultHint.setText(isPassed ? R.string.ele_exp_ped_passed_hint : R.string.ele_exp_ped_fail_hint);
        }
    }

    private void startTimer() {
        // Ticks every 200 ms over 3000 ms, so the ring advances in steps of roughly a fifteenth.
        mCountDownTimer = new CountDownTimer(TIMER, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimer(0);
                finish();
            }
        }.start();
    }

    private void updateTimer(long millisUntilFinished) {
        // Progress is elapsed time: with 1800 ms left the ring shows 1200 of 3000. onFinish passes
        // 0, which fills the ring before closing.
        mRpbTimer.setProgress(TIMER - millisUntilFinished, TIMER);
    }

    /**
     * Launch parameters. Both fields stay null unless the Builder sets them, and the answer time
     * is a boxed Long so it can be absent.
     */
    public static class Config implements Serializable {
        private String mSessionId;
        private Long mUserLatestAnswerTime;

        public String getSessionId() {
            return mSessionId;
        }

        public Long getUserLatestAnswerTime() {
            return mUserLatestAnswerTime;
        }

        /**
         * Each build() copies the current values into a new Config, so the builder can be changed
         * and reused without affecting configs already built.
         */
        public static class Builder {
            private String mSessionId;
            private Long mUserLatestAnswerTime;

            public Config build() {
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mUserLatestAnswerTime = mUserLatestAnswerTime;
                return config;
            }

            public Builder setSessionId(String sessionId) {
                mSessionId = sessionId;
                return this;
            }

            public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
                mUserLatestAnswerTime = userLatestAnswerTime;
                return this;
            }
        }
    }
}
