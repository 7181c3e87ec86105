package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A periodic exam session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicExamSession implements Serializable {

    /** The exam of the session; passModel says how it is passed (1 and 2: by accuracy). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {
        @JsonProperty("pass_model")
        private int passModel;

        public int getPassModel() {
            return passModel;
        }

        public void setPassModel(int passModel) {
            this.passModel = passModel;
        }
    }
}
