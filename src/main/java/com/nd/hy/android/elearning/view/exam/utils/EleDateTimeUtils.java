/*
 * Converts between formatted date-time strings and epoch seconds or milliseconds, creating a new
 * SimpleDateFormat on each call. It also pulls a millisecond number out of strings that carry it
 * between '(' and '+'. The two parsing helpers print the stack trace and return 0 when the text
 * does not match the pattern.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class EleDateTimeUtils {
    public EleDateTimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得typeString类型时间的秒数
     *
     * @param time       时间字符串
     * @param typeString 格式，如"yyyy/MM/dd HH:mm:ss"
     */
    public static long getSecondByString(String time, String typeString) {
        long res = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(typeString);
        try {
            Date date = simpleDateFormat.parse(time);
            res = date.getTime();
            // Integer division truncates the milliseconds, so 1500999 ms becomes 1500 seconds.
            res = res / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns 0 on ParseException, so callers cannot tell a failed parse from the epoch
        // itself.
        return res;
    }

    /**
     * 获得typeString类型时间的毫秒数
     *
     * @param time       时间字符串
     * @param typeString 格式，如"yyyy/MM/dd HH:mm:ss"
     */
    public static long getMilliSecondByString(String time, String typeString) {
        long res = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(typeString);
        try {
            Date date = simpleDateFormat.parse(time);
            res = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 获得typeString类型的时间
     *
     * @param time       秒
     * @param typeString 格式，如"yyyy/MM/dd HH:mm:ss"
     */
    public static String getStringBySecond(long time, String typeString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(typeString);
        // Seconds are multiplied back to milliseconds because Date takes milliseconds; for
        // example, 90 becomes 90000.
        return simpleDateFormat.format(new Date(time*1000));
    }

    /**
     * 获得typeString类型的时间
     *
     * @param time       毫秒
     * @param typeString 格式，如"yyyy/MM/dd HH:mm:ss"
     */
    public static String getStringByMilliSecond(long time, String typeString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(typeString);
        Date d = new Date(time);
        return simpleDateFormat.format(d);
    }

    /**
     * 取 '(' 与 '+' 之间的毫秒数，去掉末三位后返回秒数
     */
    public static long getSecondByDateString(String time) {
        int startIndex = time.indexOf('(');
        int endIndex = time.indexOf('+');
        // Cutting the last three digits before '+' divides the millisecond number by 1000 with
        // truncation: "(1500123+0800)" yields "1500", so the result is 1500. A missing '+' makes
        // substring throw StringIndexOutOfBoundsException, and non-digits make parseLong throw
        // NumberFormatException.
        String secondS = time.substring(startIndex + 1, endIndex - 3);
        return Long.parseLong(secondS);
    }

    /**
     * 取 '(' 与 '+' 之间的毫秒数
     */
    public static long getMsSecondByDateString(String time) {
        int startIndex = time.indexOf('(');
        int endIndex = time.indexOf('+');
        // Same extraction without trimming, so "(1500123+0800)" yields 1500123.
        String secondS = time.substring(startIndex + 1, endIndex);
        return Long.parseLong(secondS);
    }


}
