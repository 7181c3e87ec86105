/*
 * Formats and parses dates as strings in a few fixed patterns. The current-time methods build a
 * new SimpleDateFormat on each call, while the Date, long and String overloads reuse three static
 * formatters shared by every caller. Formatting null input gives an empty string and parsing null
 * or empty text gives null. Text that does not match the pattern makes the parse methods throw
 * ParseException.
 */
package com.nd.hy.android.exercise.exam.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateTimeHelper {

	/**
	 * Uses the JVM's default locale and time zone as they stand when the class loads.
	 */
	private static final DateFormat DEFOREDF = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final DateFormat DEFOREDFDAY = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Unlike the other two formatters, this one fixes the PRC locale, and getDateStringM also sets
	 * its zone to GMT+8.
	 */
	private static final DateFormat DEFOREDFMINITE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm",Locale.PRC);

	public DateTimeHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Formats the current moment with whatever pattern, locale and time zone the caller's format
	 * carries.
	 */
	public static String getDateTimeString(DateFormat dateFormat) {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        return dateFormat.format(date);
	}
    /**
     * 获取当前时间
     * @return
     */
    public static String getDateTimeString() {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }
    /**
     * 获取当前年月日
     * @return
     */
    public static String getDateString() {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }
	/**
	 * 获取当前时分秒
	 * @return
	 */
	public static String getTimeString() {
		Calendar c = Calendar.getInstance();
		Date date = new Date(c.getTimeInMillis());
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(date);
	}

	/**
	 * 获取当前时分
	 *
	 * @return
	 */
	public static String getTimeHourMinString() {
		Calendar c = Calendar.getInstance();
		Date date = new Date(c.getTimeInMillis());
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(date);
	}

    /**
     * 获取指定日期的日期时间字符串
     */
    public static String getDateTimeString(Date date) {
        return ((date == null) || date.equals("")) ? "" : DEFOREDF.format(date);
    }

    /**
     * 获取指定日期的日期字符串
     */
    public static String getDateString(Date date) {

        return ((date == null) || date.equals("")) ? "" : DEFOREDFDAY
                .format(date);
    }

    /**
     * 把时间戳格式化成yyyy-MM-dd的样式
     * @param date
     * @return
     */
    public static String getDateString(long date) {
        String s;
        // Zero and negative timestamps both count as absent, so 0 or -5 returns "" instead of a
        // date.
        if(date<=0) {
            s="";
        }else {
            Date temp=new Date(date);
            s= DEFOREDFDAY.format(temp);
        }
        return s;

    }
    public static String getDateStringM(Date date) {

        // The zone is set on the shared formatter on every call, so the minute string is always in
        // GMT+8 whatever the device zone is.
        DEFOREDFMINITE.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return ((date == null) || date.equals("")) ? "" : DEFOREDFMINITE
                .format(date);
    }
    /**
     * 把日期时间字符串解析成日期
     */
    public static Date getStringDateTime(String date) throws ParseException {
        // The text must begin with the full yyyy-MM-dd HH:mm:ss pattern, or ParseException is
        // thrown.
        return ((date == null) || date.equals("")) ? null : DEFOREDF
                .parse(date);
    }

    /**
     * 把日期字符串解析成日期
     */
    public static Date getStringDate(String date) throws ParseException {
        return ((date == null) || date.equals("")) ? null : DEFOREDFDAY
                .parse(date);
    }


	/**
	 * 获取格式化后的日串，作为文件格式，避免重复
	 * @return
	 */
	public static String getFileData()
	{
		Date date = new Date(System.currentTimeMillis());
		// The only separator is the underscore, so 09:05:07 gives a string ending in _090507,
		// which suits file names; two calls in the same second return the same string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return dateFormat.format(date);
	}
}
