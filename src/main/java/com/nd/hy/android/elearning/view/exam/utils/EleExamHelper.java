/*
 * Computes how many seconds of an exam's time limit remain. The start time is given as a
 * millisecond string, and the current time either as a string parsed by
 * EleDateTimeUtils.getSecondByDateString or as a Date. Both overloads fall back to the full limit
 * when parsing fails or the start is not before now.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

@SuppressWarnings("unused")
public class EleExamHelper {
    public static final String TAG = EleExamHelper.class.getSimpleName();

    public EleExamHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static long getRemainSec(long limitSecond, String beginTime, String currentTime) {
        long remainSecond = limitSecond;
        try {
            Logger.d(TAG, "getRemainSec()", "limit:" + limitSecond + ", beginTime:" + beginTime + ", currentTime:" + currentTime);
            // The millisecond string is converted to seconds and then cast to int; "1500000000000"
            // becomes 1500000000. A non-numeric value throws NumberFormatException, which is
            // caught below and leaves the full limit.
            long startTime = (int) (Long.valueOf(beginTime) / 1000);
            long now = EleDateTimeUtils.getSecondByDateString(currentTime);
            // If now is not after the start, elapsed time counts as zero. The result goes negative
            // once elapsed time exceeds the limit: a limit of 3600 with 4000 elapsed gives -400.
            if (startTime < now) {
                int userTime = (int) (now - startTime);
                remainSecond = limitSecond - userTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remainSecond;
    }

    /**
     * @param limitSecond 限制的考试时间秒数
     * @param beginTime   开始时间（毫秒）
     * @param currentTime 当前系统时间
     * @return 剩余的时间
     */
    public static long getRemainSec(long limitSecond, String beginTime, Date currentTime) {
        long remainSecond = limitSecond;

        // A null current time returns 0 rather than the limit.
        if (currentTime == null) {
            return 0;
        }

        try {
            long startTime = (int) (Long.valueOf(beginTime) / 1000);
            long now = (int) (currentTime.getTime() / 1000);
            if (startTime < now) {
                int userTime = (int) (now - startTime);
                remainSecond = limitSecond - userTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remainSecond;
    }
}
