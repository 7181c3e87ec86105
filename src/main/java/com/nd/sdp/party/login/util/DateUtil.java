/*
 * Tells whether a timestamp string has passed by comparing it with the current clock.
 */
package com.nd.sdp.party.login.util;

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

    /**
     * Parses the text as yy-MM-dd HH:mm:ss in the device's default time zone and returns true when
     * now is at or past that instant, so a value equal to now counts as expired; text not matching
     * the pattern throws ParseException.
     */
    public static boolean isDateExpired(String extry_date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date currenttime = new Date(System.currentTimeMillis());

        Date dt = df.parse(extry_date);

        return currenttime.getTime() >= dt.getTime();
    }
}
