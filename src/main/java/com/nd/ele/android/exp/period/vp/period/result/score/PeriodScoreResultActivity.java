/*
 * Shows a periodic test's graded score for three seconds with a countdown ring, then forwards to
 * the full result page and closes itself. The Config, holding the session id and the latest answer
 * time, travels serialized in the launch Intent under RESULT_CONFIG, and mConfig is annotated to
 * be restored from that key. afterCreate then builds the presenter, which calls back into the View
 * methods here for loading, error, refresh and forwarding. Lifecycle hooks work with it: onStop
 * clears pending requests, onReadyResume fetches again only if the page was paused while its
 * loading container was still visible, and onDestroy cancels the countdown.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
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
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PeriodScoreResultActivity extends PeriodBaseCompatActivity implements PeriodScoreResultContract.View {

    /**
     * 阶段测试评分页 日志 TAG
     **/
    private static final String TAG = "PeriodScoreResultActivity";
    /**
     * 评分页 Config 信息的 key
     **/
    private static final String RESULT_CONFIG = "result_config";
    /**
     * 提示语颜色
     */
    private static final int HINT_COLOR_PASSED = 0xffdd8200;
    private static final int HINT_COLOR_FAIL = 0xffca1919;
    /**
     * 倒计时时间，3秒后跳转至成绩结果页面
     */
    private static final int TIMER = 3000;

    private ExpComSkinHeader mShHeader;
    private LoadingAndTipView mViewLoadingAndTip;
    private RingProgressBar mRpbTimer;
    private TextView mTvTimer;
    private TextView mTvScoreValue;
    private TextView mTvScoreUnit;
    private ImageView mIvScoreResultBackground;
    private ImageView mIvMain;
    private ImageView mIvRain;
    private TextView mTvResultHint;
    private TextView mTvCostTime;
    private TextView mCurrentCount;
    private CountDownTimer mCountDownTimer;
    private UserExamSession mUserExamSession;
    /**
     * 评分页需要使用的配置信息
     */
    @Restore(RESULT_CONFIG)
    private Config mConfig;
    /**
     * 评分页需要用到的presenter实例
     */
    private PeriodScorePresenter mPresenter;
    /**
     * Set in onPause and reset in onReadyResume, so only a resume that follows a pause can trigger
     * a refetch.
     */
    private boolean mIsOnPause;

    public PeriodScoreResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动阶段测试评分页
     *
     * @param context 上下文
     * @param config  评分页需要使用的配置信息
     */
    public static void launch(Context context, Config config) {
        // Without a config the page could not build its request, so the launch is logged and
        // skipped.
        if (config == null) {
            ExpLog.e(TAG, "config == null");
            return;
        }

        Intent intent = new Intent(context, PeriodScoreResultActivity.class);
        Bundle bundle = new Bundle();
        // Config implements Serializable so it can be put into the Bundle here.
        bundle.putSerializable(RESULT_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_score_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mIvMain = (ImageView) findView(R.id.iv_main);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mRpbTimer = (RingProgressBar) findView(R.id.rpb_timer);
        mTvTimer = (TextView) findView(R.id.tv_timer);
        mIvRain = (ImageView) findView(R.id.iv_rain);
        mIvScoreResultBackground = (ImageView) findView(R.id.iv_score_result_background);
        mTvScoreValue = (TextView) findView(R.id.tv_score_value);
        mTvScoreUnit = (TextView) findView(R.id.tv_score_unit);
        mTvResultHint = (TextView) findView(R.id.tv_result_hint);
        mCurrentCount = (TextView) findView(R.id.tv_correct_count);
        mTvCostTime = (TextView) findView(R.id.tv_cost_time);
    }

    protected void initPresenter() {
        // mConfig must already hold the launch values here; the presenter reads the session id and
        // answer time when start() runs.
        mPresenter = new PeriodScorePresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        // 只有页面暂停过的情况下，并且此时正在请求过程中，重新进页面的时候需要进行请求
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        // Cleared so the next resume refetches only if another pause happens first.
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
            // Drops any pending response so it cannot update views or launch the result page while
            // the page is stopped.
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Without this, the timer's onFinish could still launch the result page after the
            // activity is gone.
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active){
            mViewLoadingAndTip.showLoadingView();
        }else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // The header gets a back action and becomes visible so the user can leave from the error
        // state; refreshView hides it again.
        mShHeader.bindBackAction(this);
        mShHeader.setVisibility(View.VISIBLE);
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ped_empty, msg, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Retry reuses the same presenter, and start() shows the loading view again before
                // sending the request.
                mPresenter.start();
            }
        });
    }

    @Override
    public void refreshView(PeriodicResultAndExam result) {
        mShHeader.setVisibility(View.GONE);

        UserExamSession userExamSession = result.getUserExamSession();

        if (userExamSession != null) {
            // The presenter already forwards ungraded sessions, but this check also forwards if
            // refreshView receives one.
            if (userExamSession.getStatus() != 2) {
                // 考试结果未批阅完毕，去结果页
                startResultActivity();
            } else {
                // 根据获取到的考试模式，设置分数及其单位
                final int passModel = mPresenter.getPassModel();
                // Pass models 1 and 2 show accuracy followed by "%"; any other value, including
                // the default 0, shows the score formatted by NumberUtil.decimalFormatScore with 2
                // as its argument.
                if ((passModel == 1) || (passModel == 2)) {
                    mTvScoreValue.setText(String.valueOf(userExamSession.getAccuracy()));
                    mTvScoreUnit.setText("%");
                } else {
                    mTvScoreValue.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
                    mTvScoreUnit.setText(R.string.ele_exp_ped_score_unit);
                }

                showPassStatus(passModel, result.getUserExamSession());

                // Builds "correct/total", for example 8 of 10 gives "8/10", which SpanUtils
                // appends after the label in ele_exp_color7.
                String currentCount = userExamSession.getCorrectQuestionNumber() + "/"
                        + userExamSession.getTotalQuestionNumber();
                SpannableString currentCountSpan = SpanUtils.getColorSpan(getBaseContext(), getString(R.string.ele_exp_ped_correct_count) + " ", currentCount, R.color.ele_exp_color7);
                mCurrentCount.setText(currentCountSpan);

                SpannableString costTimeSpan = SpanUtils.getColorSpan(getBaseContext(), getString(R.string.ele_exp_ped_duration_title) + " ", DateUtils.formatRemainTime(getBaseContext(), userExamSession.getFixCostTime()), R.color.ele_exp_color7);
                mTvCostTime.setText(costTimeSpan);

                // The countdown only starts on the graded path; on every other path the page
                // either shows an error or forwards right away.
                startTimer();
            }
        }
    }

    /**
     * 根据考试是否通过设置相关对号和提示语颜色
     *
     * @param userExamSession 用户的考试对象
     */
    private void showPassStatus(int passModel, UserExamSession userExamSession) {
        if (userExamSession != null) {
            boolean pass = userExamSession.isPassed();
            // 该考试模式下始终按通过显示
            if (passModel == 2) {
                pass = true;
            }
            // With a sample size of 2 and RGB_565, a 1000x800 image decodes at 500x400 with 2
            // bytes per pixel, about 0.4 MB instead of about 3.2 MB at full size in ARGB_8888.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 图片宽高都为原来的二分之一，即图片为原来的四分之一
            options.inSampleSize = 2;
            // 设置每个像素点的颜色编码（即每个像素的品质）
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // 替换背景图片
            final Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ele_exp_ped_bg_score_result, options);
            mIvMain.setImageBitmap(bitmap1);

            // 替换雨滴图片、分数结果图片、提示语颜色
            final Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), pass ? R.drawable.ele_exp_ped_bg_score_result_passed : R.drawable.ele_exp_ped_bg_score_result_passed, options);
            // bitmap2 is always drawn into the rain image view, on top of the shared background in
            // mIvMain.
            mIvRain.setImageBitmap(bitmap2);

            final Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), pass ? R.drawable.ele_exp_ped_score_result_passed : R.drawable.ele_exp_ped_socre_result_fail, options);
            mIvScoreResultBackground.setImageBitmap(bitmap3);

            // Amber for a pass and red for a fail, paired with the matching hint text below.
            mTvResultHint.setTextColor(pass ? HINT_COLOR_PASSED : HINT_COLOR_FAIL);
            // 设置提示语
            mTvResultHint.setText(pass ? R.string.ele_exp_ped_passed_hint : R.string.ele_exp_ped_fail_hint);
        }
    }

    private void startTimer() {
        // Counts down from 3000 ms and ticks every 200 ms, so the digit and the ring update about
        // five times a second.
        mCountDownTimer = new CountDownTimer(TIMER, 200) {// 定时操作200毫秒更新一次
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Sets 0 and a full ring explicitly, because the last onTick may arrive with time
                // still left.
                updateTimer(0);
                startResultActivity();
            }
        }.start();
    }

    private void updateTimer(long millisUntilFinished) {
        // Rounds the remaining seconds up, so 2500 ms shows 3, 1999 ms shows 2, any positive value
        // below 1000 shows 1, and 0 or less shows 0.
        int second = millisUntilFinished <= 0 ? 0 : (int) (millisUntilFinished / 1000) + 1;
        mTvTimer.setText(String.valueOf(second));
        // Progress is elapsed time over TIMER; for example, 2500 ms remaining gives 500 of 3000.
        mRpbTimer.setProgress(TIMER - millisUntilFinished, TIMER);
    }

    @Override
    public void startResultActivity() {
        // 启动结果页 config
        PeriodResultConfig config = new PeriodResultConfig.Builder()
                .setSessionId(mConfig.getSessionId())
                .setUserLatestAnswerTime(mConfig.getUserLatestAnswerTime())
                .setShowRestartBtn(true)
                .build();

        PeriodResultActivity.launch(this, config);
        // Finishing here removes the score page, so going back from the result page does not
        // return to it.
        finish();
    }


    /**
     * 阶段测试评分页启动Config对象
     */
    public static class Config implements Serializable{
        /**
         * 考试session
         */
        private String mSessionId;
        /** 用户最新答案提交时间 */
        private Long mUserLatestAnswerTime;

        /**
         * Public so Builder can create it; the fields stay null until build() copies values in.
         */
        public Config() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getSessionId() {
            return mSessionId;
        }

        /**
         * 获取用户最新答案提交时间
         * @return 用户最新答案提交时间
         */
        public Long getUserLatestAnswerTime() {
            return mUserLatestAnswerTime;
        }

        /**
         * The only way to set a Config's fields, since Config has getters but no setters, so a
         * built Config stays fixed.
         */
        public static class Builder{
            /**
             * 考试session
             */
            private String mSessionId;
            /** 用户最新答案提交时间 */
            private Long mUserLatestAnswerTime;

            public Builder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            /**
             * Copies the builder's current values into a new Config, so one builder can produce
             * several configs; a null answer time is allowed because the field is a boxed Long.
             */
            public Config build(){
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mUserLatestAnswerTime = mUserLatestAnswerTime;
                return config;
            }

            public Builder setSessionId(String sessionId) {
                mSessionId = sessionId;
                return this;
            }

            /**
             * 设置 用户最新答案提交时间
             * @param latestAnswerTime    用户最新答案提交时间
             * @return 配置
             */
            public Builder setUserLatestAnswerTime(Long latestAnswerTime) {
                mUserLatestAnswerTime = latestAnswerTime;
                return this;
            }
        }
    }
}
