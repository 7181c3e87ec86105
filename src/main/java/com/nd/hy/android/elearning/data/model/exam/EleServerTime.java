/*
 * Wraps a server time read from the JSON key now. It keeps the ISO text and parses it into a Date
 * through TimeUtil.isoToDate each time getNow is called.
 */
package com.nd.hy.android.elearning.data.model.exam;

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

    /**
     * The class has no setter, so the value comes from the annotated field when the JSON is read.
     */
    public Date getNow() {
        return TimeUtil.isoToDate(now);
    }
}
