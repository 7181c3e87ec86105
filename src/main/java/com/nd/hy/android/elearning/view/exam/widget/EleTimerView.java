/*
 * A TextView that shows an exam countdown as HH:mm:ss, driven by an inner CountDownTimer that
 * ticks every second. startTimer creates and starts a new timer, and pauseTimer cancels it while
 * keeping the last remainSecond so the no-argument startTimer can resume from it. onFinish, or a
 * start at zero, calls the timeout listener. status moves between RUNNING, PAUSE and TIMEOUT and
 * starts as TIMEOUT. After every two minutes of elapsed time, a tick also submits the current
 * paper in the background.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 考试倒计时控件
 */
public class EleTimerView extends TextView {
    public static final String TAG = EleTimerView.class.getSimpleName();
    private long remainSecond;

    String TIMER_FORMAT = "HH:mm:ss";
    private EleExamCountDownTimer mCountDownTimer;
    private View.OnClickListener timeoutListener;
    Handler stepTimeHandler;

    public enum TimerState {
        RUNNING, PAUSE, TIMEOUT;

        TimerState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    TimerState status = TimerState.TIMEOUT;

    public EleTimerView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimeoutListener(View.OnClickListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public TimerState getStatus() {
        return status;
    }

    public long getRemainSecond() {
        return remainSecond;
    }

    /**
     * @param remainSecond 剩余秒数，不大于0时直接回调超时
     */
    public void startTimer(long remainSecond) {
        // Negative input is clamped to 0. That case calls the timeout listener immediately,
        // without creating a timer or changing status.
        this.remainSecond = remainSecond < 0 ? 0 : remainSecond;
        if (this.remainSecond == 0) {
            if (timeoutListener != null) {
                timeoutListener.onClick(this);
            }
        } else {
            // Seconds are converted to milliseconds for CountDownTimer, with onTick requested
            // every 1000 ms.
            mCountDownTimer = new EleExamCountDownTimer(this.remainSecond * 1000, 1000);
            mCountDownTimer.start();
            status = TimerState.RUNNING;
        }
    }

    /**
     * 使用默认的时间进行倒计时
     */
    public void startTimer() {
        // Resumes only if the view already shows text, which a tick sets. The countdown then
        // restarts from remainSecond as last stored by a tick or by startTimer(long).
        if (getText() == null || getText().length() == 0) {
            return;
        }
        mCountDownTimer = new EleExamCountDownTimer(this.remainSecond * 1000, 1000);
        mCountDownTimer.start();
        status = TimerState.RUNNING;
    }

    public void pauseTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        status = TimerState.PAUSE;
    }

    /**
     * 剩余时间
     *
     * @return 格式为 HH:mm:ss 的剩余时间
     */
    private String showTimeCount(long millisUntilFinished) {
        // For example, 3725000 ms is 3725 seconds, shown as "01:02:05". Hours are not wrapped at
        // 24.
        int second = (int) (millisUntilFinished / 1000);//秒
        if (second == 0) {
            return "00:00:00";
        }
        return String.format("%02d:%02d:%02d", second / 60 / 60, second / 60 % 60, second % 60);
    }

    /**
     * 考试倒计时器
     */
    class EleExamCountDownTimer extends CountDownTimer {

        private long mTotalSecond;

        public EleExamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Keeps the starting count in seconds so onTick can work out the elapsed time.
            mTotalSecond = millisInFuture / 1000;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String content = showTimeCount(millisUntilFinished);
            setText(content);
            // Updated on every tick so that getRemainSecond and the no-argument startTimer see the
            // latest value.
            remainSecond = millisUntilFinished / 1000;

            // The first tick is skipped because no time has elapsed yet. Starting from 600
            // seconds, ticks reading 480 and 360 remaining each trigger a submit.
            if (millisUntilFinished / 1000 != mTotalSecond && (mTotalSecond - (millisUntilFinished / 1000)) % 120 == 0) {
                //每两分钟在后台提交一次答卷
                EleExamModuleImpl.getInstance().submitPaperResultInBackgroundByTime(ExamManager.getInstance().getExamScene().getCurrentPaper());
            }
        }

        @Override
        public void onFinish() {
            // Shows all zeros, notifies the listener, and only then marks the state as TIMEOUT.
            setText(showTimeCount(0));
            if (timeoutListener != null) {
                timeoutListener.onClick(EleTimerView.this);
            }
            status = TimerState.TIMEOUT;
        }
    }
}
