/*
 * Holds a user's enrollment record: the audit status code, the rejection opinion and the audit
 * time. The constants name the status codes, and getAudiTime converts the stored ISO string to a
 * Date on each call.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.Date;

/**
 * 用户报名信息
 */

public class UserEnroll implements Serializable {

    /**
     * These values match the codes of the Status field; a response without Status leaves it at 0,
     * which reads as STATUS_PROCESSING.
     */
    public static final int STATUS_PROCESSING = 0;
    public static final int STATUS_NOT_PASS = 1;
    public static final int STATUS_PASS = 2;
    public static final int STATUS_STUDYING = 3;

    public static final int STATUS_CHOICE_COURSE = 4;

    /***
     * 0:审核中，1：不通过，2：通过，3：学习中，4：选课
     * **/
    @JsonProperty("Status")
    private int status;

    /***
     * 审核不通过意见
     * **/
    @JsonProperty("AuditOpinion")
    private String auditOption = "";

    /***
     * 审核时间
     * **/
    @JsonProperty("AuditTime")
    private String audiTime;

    public UserEnroll() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAuditOption() {

        return auditOption;
    }

    public int getStatus() {

        return status;
    }

    /**
     * The raw string is parsed through TimeUtil.isoToDate on every call; the result is not cached.
     */
    public Date getAudiTime() {

        return TimeUtil.isoToDate(audiTime);
    }

    public void setAuditOption(String auditOption) {

        this.auditOption = auditOption;
    }

    public void setStatus(int status) {

        this.status = status;
    }

    /**
     * Takes the raw time string, which getAudiTime parses later.
     */
    public void setAudiTime(String audiTime) {

        this.audiTime = audiTime;
    }
}
