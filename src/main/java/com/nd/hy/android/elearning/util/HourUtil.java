/*
 * Formats a duration value for display. Values up to 10000 go through one string resource with
 * trimmed decimals. Larger values are split by 60 into two whole numbers for another resource.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nd.hy.android.elearning.R;

import java.text.DecimalFormat;

public class HourUtil {
    /**
     * Whole values print without decimals, so 3.0 gives "3". Other values keep at most two
     * decimals in the default locale, so 3.14159 gives "3.14".
     */
    public static String doubleFormat(double data) {
        String formatDate = "";
        int intdata = (int) data;
        if (intdata == data) {
            formatDate = String.valueOf(intdata);
        } else {
            DecimalFormat format = new DecimalFormat("#.##");
            formatDate = format.format(data);
        }
        return formatDate;
    }

    public static String doubleTimeFormat(Context context ,double data){
        String formatDate = "";
        if(data <= 10000){
            formatDate = context.getString(R.string.ele_rank_minutes, doubleFormat(data));
        }else{
            int time = (int)(data / 60);
            // For example, 12345.7 gives 205 and 45, and the fraction is dropped.
            int minute = (int)data % 60;
            formatDate = context.getString(R.string.ele_rank_hour_minutes, time ,minute);
        }
        return formatDate;
    }
}
