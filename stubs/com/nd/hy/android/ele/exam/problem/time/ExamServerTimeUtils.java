// Stand-in for the maker's exam SDK server clock (com.nd.hy.android.ele.exam.problem.time), not served by any registry.
package com.nd.hy.android.ele.exam.problem.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The server's clock: synced once through a {@link GetTimeable}, then read as the device clock
 * plus the measured offset.
 */
public class ExamServerTimeUtils {

    private static GetTimeable sTimeable;
    private static volatile boolean sReady;
    private static volatile long sOffset;

    public static void init(Context context, GetTimeable timeable) {
        sTimeable = timeable;
    }

    public static boolean isTimerReady() {
        return sReady;
    }

    /** The server's time now in ms; the device time until synced. */
    public static long getTime() {
        return System.currentTimeMillis() + sOffset;
    }

    public static void onDestroy() {
        sTimeable = null;
        sReady = false;
        sOffset = 0;
    }

    /**
     * Queries the server time off the main thread and answers on it; a positive time syncs the clock.
     */
    public static class QueryTimeTask {

        public interface QueryTimeCallback {
            void onDoSuccess(Long time);

            void onDoFail(Throwable throwable);
        }

        private final QueryTimeCallback mCallback;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public QueryTimeTask(QueryTimeCallback callback) {
            mCallback = callback;
        }

        /**
         * The query starts once the main thread is done with its current work (so a caller may
         * still call init right after execute), and reads the time source then.
         */
        public void execute() {
            final Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    GetTimeable timeable = sTimeable;
                    try {
                        if (timeable == null) {
                            throw new IllegalStateException("ExamServerTimeUtils is not initialised");
                        }
                        final long time = timeable.queryTime();
                        if (time > 0) {
                            sOffset = time - System.currentTimeMillis();
                            sReady = true;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onDoSuccess(time);
                            }
                        });
                    } catch (final Throwable t) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onDoFail(t);
                            }
                        });
                    }
                }
            }, "exam-server-time");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    worker.start();
                }
            });
        }
    }
}
