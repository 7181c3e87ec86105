/*
 * Jackson model of the online exam screen's data. It bundles the exam, the current and next
 * periodic sessions, the user's record and session, and a user status code. isNormal and
 * isContinue turn that code into the two ways answering can begin; codes 1, 5 and 6 make both
 * false.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.UserExamSession;
import java.io.Serializable;

/**
 * An online exam for the user: the exam, its current and next periodic session, the user's session and status in it (1 upcoming, 2 may start, 3 answering, 4 may take it again, 5 waits for the next session, 6 finished), and the server's time. The JSON names are this data layer's guess.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineExamDetail implements Serializable {
    @JsonProperty("server_time")
    private String serverTime;
    @JsonProperty("online_exam")
    private OnlineExam onlineExam;
    @JsonProperty("periodic_exam")
    private PeriodicExam periodicExam;
    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;
    @JsonProperty("next_periodic_exam_session")
    private PeriodicExamSession nextPeriodicExamSession;
    @JsonProperty("periodic_exam_session_user")
    private PeriodicExamSessionUser periodicExamSessionUser;
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;
    @JsonProperty("periodic_exam_user_status")
    private int periodicExamUserStatus;
    @JsonProperty("need_enroll")
    private boolean needEnroll;
    @JsonProperty("show_wrong_question")
    private boolean showWrongQuestion;

    public String getServerTime() {
        return serverTime;
    }

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }

    public PeriodicExam getPeriodicExam() {
        return periodicExam;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public PeriodicExamSession getNextPeriodicExamSession() {
        return nextPeriodicExamSession;
    }

    public PeriodicExamSessionUser getPeriodicExamSessionUser() {
        return periodicExamSessionUser;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public int getPeriodicExamUserStatus() {
        return periodicExamUserStatus;
    }

    public boolean isNeedEnroll() {
        return needEnroll;
    }

    public boolean isShowWrongQuestion() {
        return showWrongQuestion;
    }

    /** The user may start a new session (status 2, or 4 to take it again). */
    public boolean isNormal() {
        // Example: after a finished attempt with status 4, this returns true and isContinue
        // returns false. The two methods test disjoint codes, so they never both return true.
        return periodicExamUserStatus == 2 || periodicExamUserStatus == 4;
    }

    /** The user goes on with the session being answered (status 3). */
    public boolean isContinue() {
        return periodicExamUserStatus == 3;
    }

    /**
     * Only the name is mapped; other fields of the online exam object are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OnlineExam implements Serializable {
        @JsonProperty("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
