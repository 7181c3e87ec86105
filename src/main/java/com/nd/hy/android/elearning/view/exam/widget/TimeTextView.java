/*
 * Shows a countdown as HH:mm:ss text and refreshes it about once a second through a Handler on the
 * thread that started it. A count starts either from a given number of seconds or from the time
 * already shown in the text. It records the wall-clock start and runs the ticker, which works out
 * the remaining time from that start instead of counting ticks, so late ticks do not add up.
 * pauseTimer folds the elapsed time into the remaining seconds and removes pending ticks. When one
 * second or less is left, the ticker shows 00:00:01, calls the timeout listener and stops
 * scheduling itself.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeTextView extends TextView
{
    public enum TimerState
    {
        RUNNING, PAUSE, TIMEOUT,
    }

    String TIMER_FORMAT = "HH:mm:ss";

    private long beginMilliSecond; //开始倒计时的时间
    private long remainSecond; //剩余时间
    /**
     * Called with this view as its argument when the count runs out; the click-listener type
     * serves only as a callback here.
     */
    private OnClickListener timeoutListener;
    /**
     * RUNNING while ticks are scheduled, PAUSE after pauseTimer, and TIMEOUT at first and after
     * expiry.
     */
    TimerState status = TimerState.TIMEOUT;

    public TimeTextView(Context context)
    {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TimeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTimeoutListener(OnClickListener listener)
    {
        timeoutListener = listener;
    }

    /**
     * 开始计时，使用秒为单位
     */
    public void startTimer(long second)
    {
        // A negative count is ignored, which leaves any earlier ticks as they were.
        if (second >= 0) {
            remainSecond = second;
            stepTimeHandler = new Handler();
            beginMilliSecond = System.currentTimeMillis();
            status = TimerState.RUNNING;
            // The first tick runs at once, so the text updates without waiting a second.
            ticker.run();
        }
    }

    /**
     * 开始计时，使用textview上的时间为计时器
     */
    public void startTimer()
    {
        if (getText() != null && getText().length() != 0) {
            // Text that fails to parse gives 0, which makes the first tick report a timeout at
            // once.
            remainSecond = getSecondByString(getText().toString(), TIMER_FORMAT);
            stepTimeHandler = new Handler();
            beginMilliSecond = System.currentTimeMillis();
            status = TimerState.RUNNING;
            ticker.run();
        }
    }

    /**
     * 暂停倒计时
     */
    public void pauseTimer()
    {
        long stopTime = System.currentTimeMillis();
        // Truncates to whole seconds, so the partial second is dropped: 60 s left with 2500 ms
        // elapsed gives 57500 ms, then 57 s.
        remainSecond = remainSecond * 1000 - (stopTime - beginMilliSecond);
        remainSecond = remainSecond / 1000;
        stepTimeHandler.removeCallbacks(ticker);
        status = TimerState.PAUSE;
    }

    Handler stepTimeHandler;
    Runnable ticker = new Runnable()
    {

        @Override
        public void run()
        {
            // 每秒刷新一次剩余时间，剩余不足一秒时视为超时
            long subTime =
                    (remainSecond) * 1000 - (System.currentTimeMillis() - beginMilliSecond);
            // Clamping keeps the display at 00:00:01 or above; for example, 800 ms left shows
            // 00:00:01 and takes the timeout branch below.
            subTime = subTime <= 1000 ? 1000 : subTime;
            String content = showTimeCount(subTime);
            setText(content);
            if (subTime <= 1000) {
                if (timeoutListener != null) {
                    timeoutListener.onClick(TimeTextView.this);
                }
                status = TimerState.TIMEOUT;
            }
            else {
                long now = SystemClock.uptimeMillis();
                // Aligns the next tick to a whole uptime second: with now = 12345, next = 12345 +
                // 655 = 13000.
                long next = now + (1000 - now % 1000);
                stepTimeHandler.postAtTime(ticker, next);
            }
        }
    };

    private String showTimeCount(long time)
    {
        return getStringByMilliSecond(time, TIMER_FORMAT);
    }

    /**
     * 字符串转秒
     */
    public static long getSecondByString(String user_time, String format)
    {
        long resLong = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // UTC keeps the local offset out of the result, so "01:30:00" parses to 5,400,000 ms,
        // which is 5400 s.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = sdf.parse(user_time);
            resLong = d.getTime();
            resLong = resLong / 1000;
        }
        catch (ParseException ex) {
            Ln.d(ex.getMessage());
        }
        return resLong;
    }

    /**
     * 毫秒转字符串
     */
    public static String getStringByMilliSecond(long milliSeconds, String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With "HH:mm:ss" the value is read as a UTC time of day, so 5,400,000 ms shows "01:30:00"
        // and 25 hours wraps to "01:00:00".
        return sdf.format(new Date(milliSeconds));
    }

}
