/*
 * Wraps a single Date behind getNow and setNow, which store and return the same reference without
 * copying. formatTimeDigital applies ExamInfo's 19-character slicing rule, but neither accessor
 * calls it.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class ServerTime implements Serializable {
    private Date newDate;

    public ServerTime() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String formatTimeDigital(String time) {
        if (time.length() >= 19) {
            return time.substring(6, 19);
        }
        return time;
    }

    public Date getNow() {
        return newDate;
    }

    public void setNow(Date now) {
        this.newDate = now;
    }
}
