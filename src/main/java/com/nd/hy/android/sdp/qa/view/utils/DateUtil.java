/*
 * Turns a server ISO time into display text by handing it unchanged to TimeUtils.getIsoChinaTime.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import com.nd.hy.android.lesson.core.utils.TimeUtils;

public class DateUtil {

    /** A server time (ISO) as "yyyy-MM-dd HH:mm"; empty for none. */
    public static String transferDate(String isoTime) {
        return TimeUtils.getIsoChinaTime(isoTime);
    }
}
