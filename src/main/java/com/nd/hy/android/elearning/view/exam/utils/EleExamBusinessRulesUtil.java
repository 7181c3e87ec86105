/*
 * Classifies an exam by where the device clock falls relative to its begin and end times. It then
 * turns that state, or an answer duration in seconds, into display text built from string
 * resources. getExamDurationByState depends on getExamTimeStatus, while the two cost-time
 * formatters work on a plain second count. The int constants name the user's pass states and the
 * three time states.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 用户在考试时，根据考试信息、用户行为、业务逻辑
 * 场景：考试列表，考试介绍页
 * <p/>
 */
@SuppressWarnings("unused")
public class EleExamBusinessRulesUtil {

    //用户考试状态
    public static final int EXAM_USER_STATUS_UN_JOIN = 0;//用户未参加过考试
    public static final int EXAM_USER_STATUS_UN_PASS = 1; //用户参加过考试,未通过
    public static final int EXAM_USER_STATUS_PASS = 2; //用户考试通过

    //考试时间
    public static final int UN_REACH_EXAM_TIME = 0; //未到考试时间
    public static final int IN_EXAM_TIME = 1; //可以考试的时间
    public static final int EXAM_TIME_OVER = 2; //考试时间已经超过

    public EleExamBusinessRulesUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param examInfo ：考试试卷信息
     * @return 考试时间状态
     */
    public static int getExamTimeStatus(EleExamInfo examInfo) {
        // The device clock is used, not server time, so the result follows whatever the device
        // clock is set to.
        long currentTime = System.currentTimeMillis();
        Date curDate = new Date(currentTime);
        Date beginDate = examInfo.getBeginTime();
        Date endDate = examInfo.getEndTime();

        // The end is checked first. At exactly endDate or beginDate, neither after nor before
        // holds, so both boundaries count as IN_EXAM_TIME. A null begin or end date makes the
        // comparison throw NullPointerException.
        if (curDate.after(endDate)) {
            return EXAM_TIME_OVER;
        } else if (curDate.before(beginDate)) {
            return UN_REACH_EXAM_TIME;
        }

        return IN_EXAM_TIME;
    }

    public static String getExamDurationByState(
            Context context,
            EleExamInfo examInfo) {
        int stateOfExamTime = getExamTimeStatus(examInfo);

        String durationString = "";
        // Before the start or after the end, the exam's own duration text is shown. Inside the
        // window, the end time is filled into the deadline template instead.
        switch (stateOfExamTime) {
            case UN_REACH_EXAM_TIME:
            case EXAM_TIME_OVER:
                durationString = examInfo.examDuration();
                break;
            case IN_EXAM_TIME:
                String deadline = String.format(
                        context.getString(R.string.ele_exam_list_item_deadline),
                        DateTimeHelper.getDateStringM(examInfo.getEndTime()));
                durationString = deadline;
                break;
        }
        return durationString;
    }

    /**
     * 计算答题时间
     * */
    public static String calculateCostTime(Context context, int costTimeSec) {
        String str;
        // Zero shows a dash. A negative count falls into the under-60 branch and prints as a
        // negative number of seconds.
        if (costTimeSec == 0) {
            str = "-";
        } else {
            if (costTimeSec < 60) {
                str = "" + costTimeSec + context.getString(R.string.ele_train_exam_cost_time_second);
            } else {
                // For example, 125 seconds gives 2 minutes and 5 seconds, while 120 gives only the
                // minute part because zero seconds are left out.
                int minute = costTimeSec / 60;
                int second = costTimeSec % 60;
                StringBuilder sb = new StringBuilder();
                sb.append(minute).append(context.getString(R.string.ele_train_exam_cost_time_minute));
                if (second != 0) {
                    sb.append(second).append(context.getString(R.string.ele_train_exam_cost_time_second));
                }
                str = sb.toString();
            }
        }
        return str;
    }

    /**
     * 获取以冒号分割的答题时间
     * @return 返回答题时间字符串,比如“06:55”
     * */
    public static String getColonSeparatedCostTime(Context context,int costTimeSec) {
        String str;
        // Unlike calculateCostTime, both zero and negative values map to a dash here.
        if (costTimeSec <= 0) {
            str = "-";
        } else {
            // Values under 60 are padded by hand: 7 becomes "00:07" and 42 becomes "00:42".
            if (costTimeSec < 10) {
                str = "00:0" + costTimeSec;
            } else if (costTimeSec < 60) {
                str = "00:" + costTimeSec;
            } else {
                int minute = costTimeSec / 60;
                int second = costTimeSec % 60;
                StringBuilder sb = new StringBuilder();
                // Minutes and seconds are each zero-padded to two digits, so 415 gives "06:55".
                // Minutes are not capped at 59, so 6000 seconds gives "100:00".
                if (minute < 10) {
                    sb.append("0");
                }
                sb.append(minute).append(":");

                if (second < 10) {
                    sb.append("0");
                }
                sb.append(second);
                str = sb.toString();
            }
        }
        return str;
    }
}
