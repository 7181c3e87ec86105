/*
 * Static helpers that turn rank data into display strings: a study length formatted by time type,
 * and the share of students that a position beats.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.HourUtil;

public class RankBusinessRulesUtil {

    /**
     * class_hour puts HourUtil.doubleFormat's text into a string resource, and minute uses
     * HourUtil.doubleTimeFormat; a null or unknown type gives an empty string.
     */
    public static String getLearningHourByType(Context context, String type, double hour) {
        String result = "";
        if (type != null) {
            // 课时数据类型
            if (type.contentEquals("class_hour")) {
                result = context.getString(R.string.ele_rank_class_hour, HourUtil.doubleFormat(hour));
            } else if (type.contentEquals("minute")) { // 分钟时间类型
                result = HourUtil.doubleTimeFormat(context, hour);
            }
        }

        return result;
    }

    /**
     * Rounds the share ranked below myPosition half up, clamped to 1% to 99%; invalid input gives
     * "-". For example, 10 students at position 3 gives 7/10 = "70%", 3 students at position 1
     * gives 66.67, rounded to "67%", and last place gives "1%".
     */
    public static String calculateRankOverPercent(int totalCount, int myPosition) {
        String resultPercentStr = "";
        if (totalCount > 0 && myPosition > 0 && myPosition <= totalCount) {
            // 我的位置等于总学生数即超过了0人
            if (myPosition == totalCount) {
                resultPercentStr = "1%";
            } else {
                double result = (double) (totalCount - myPosition) / totalCount;
                if (result >= 0.99) {
                    resultPercentStr = "99%";
                } else if (result <= 0.01) {
                    resultPercentStr = "1%";
                } else {
                    result *= 100;
                    int i = (int) (0.5 + result);
                    if (i > result) {
                        resultPercentStr = String.valueOf(i) + "%";
                    } else {
                        resultPercentStr = String.valueOf((int) result) + "%";
                    }
                }
            }
        } else {
            resultPercentStr = "-";
        }

        return resultPercentStr;
    }

}
