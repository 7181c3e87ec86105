// Stand-in for the maker's quiz player timer (com.nd.hy.android.problem.extras.timer), not served by any registry.
package com.nd.hy.android.problem.extras.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds down to 0 on the main thread, telling the listener each second.
 */
public class CountDownTimer {

    private final TimerChange mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mName;
    private long mRemain;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemain = Math.max(0, mRemain - 1);
            mListener.timeout(mRemain, mName);
            if (mRemain > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownTimer(TimerChange listener) {
        mListener = listener;
        mName = null;
    }

    /**
     * Starts counting down from seconds; delayMs holds the first tick back further.
     */
    public void start(long seconds, long delayMs) {
        mHandler.removeCallbacks(mTick);
        mRemain = seconds;
        mHandler.postDelayed(mTick, 1000 + Math.max(0, delayMs));
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        mRemain = 0;
    }
}
