/*
 * Decides whether a stored expiry time string counts as expired. It parses the string and compares
 * it with the current clock moved ahead by a fixed offset, so a time slightly in the future still
 * counts as expired.
 */
package com.nd.social3.dyej.login.util;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public DateUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isDateExpired(String expire) throws ParseException {
        boolean isExpired = false;

        // Expects the two-digit-year form yy-MM-dd HH:mm:ss in the device's default time zone;
        // text that does not match throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date now=new Date(System.currentTimeMillis());
        Date expiredDate=sdf.parse(expire);

        // 当前时间加上一段偏移量后再与过期时间比较，提前判定为过期
        long differenceTime=15*24*60*60;
        long nowDifference=now.getTime()+differenceTime;

        if (nowDifference> expiredDate.getTime()) {
            isExpired = true;
        }

        return isExpired;
    }
}
