/*
 * Jackson model of one session of a periodic exam. It holds the session id, the opening time as a
 * server string, and a nested Exam carrying the pass model. Unknown fields are ignored at both
 * levels.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A periodic exam session: its id, when it opens and its exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicExamSession implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("exam")
    private Exam exam;

    public String getId() {
        return id;
    }

    /** When the session opens (a server time string). */
    public String getStartTime() {
        return startTime;
    }

    public Exam getExam() {
        return exam;
    }

    /** The exam of the session; passModel says how it is passed (1 and 2: by accuracy). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {
        @JsonProperty("id")
        private String id;
        @JsonProperty("pass_model")
        private int passModel;

        public String getId() {
            return id;
        }

        public int getPassModel() {
            return passModel;
        }

        /**
         * The only setter in this file, so the pass model can be replaced after deserialization
         * while every other field stays as read.
         */
        public void setPassModel(int passModel) {
            this.passModel = passModel;
        }
    }
}
