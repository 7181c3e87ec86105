/*
 * Holds the server's current time as the raw string bound to the JSON field "now", and converts it
 * to a Date through TimeUtil.isoToDate on every getNow call.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class EleServerTime implements Serializable {
    @JsonProperty("now")
    private String now;

    public EleServerTime() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Date getNow() {
        return TimeUtil.isoToDate(now);
    }

}
