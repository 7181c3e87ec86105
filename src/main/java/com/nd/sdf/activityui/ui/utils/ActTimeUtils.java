/*
 * Computes the first and last millisecond of the year, month, Monday-based week or day that
 * contains a loosely written date, in the device's default time zone.
 */
package com.nd.sdf.activityui.ui.utils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间段计算
 */
public final class ActTimeUtils {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private ActTimeUtils() {
    }

    /**
     * 取日期（"yyyy"、"yyyy-M"、"yyyy-M-d" 或完整时间）所在的年/月/周/日的起止时间戳（毫秒，结束为下一段开始前1毫秒）
     *
     * @param date 日期
     * @param unit "year"、"month"、"week"、"day"
     * @return [开始, 结束]
     */
    public static long[] getBeginEndTimestamp(String date, String unit) {
        int[] parts = {1970, 1, 1};
        Matcher m = NUMBER.matcher(date == null ? "" : date);
        // The first three runs of digits become year, month and day; missing runs keep the
        // defaults. So "2016" means 1 January 2016, and anything after the day, such as a time of
        // day, is ignored.
        for (int i = 0; i < parts.length && m.find(); i++) {
            parts[i] = Integer.parseInt(m.group());
        }
        Calendar begin = Calendar.getInstance();
        // clear() resets the hour, minute, second and millisecond, so the start falls at midnight.
        begin.clear();
        begin.set(parts[0], parts[1] - 1, parts[2]);
        int field;
        if ("year".equals(unit)) {
            begin.set(Calendar.DAY_OF_YEAR, 1);
            field = Calendar.YEAR;
        } else if ("month".equals(unit)) {
            begin.set(Calendar.DAY_OF_MONTH, 1);
            field = Calendar.MONTH;
        } else if ("week".equals(unit)) {
            // 周一为一周的第一天
            int offset = (begin.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            begin.add(Calendar.DAY_OF_MONTH, -offset);
            field = Calendar.WEEK_OF_YEAR;
        } else {
            field = Calendar.DAY_OF_MONTH;
        }
        Calendar end = (Calendar) begin.clone();
        end.add(field, 1);
        return new long[]{begin.getTimeInMillis(), end.getTimeInMillis() - 1};
    }
}
