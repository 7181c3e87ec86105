/*
 * Write-only Jackson model of one user operation during an exam, built for serialisation: an
 * EleUserOpt with a type code and, for answering, an EleOptions; a snapshot of EleExamAnswer rows;
 * and a time string. The nested classes are static, so they can be built and set in on their own.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EleExamOptInfo implements Serializable {

    /** The user's answers at the moment of the operation. */
    @JsonProperty("snap")
    private List<EleExamAnswer> snap;

    /**
     * opt, snap and time are set separately, so a caller must set all of them before serialising;
     * any left unset stays null.
     */
    @JsonProperty("opt")
    private EleUserOpt opt;

    /**
     * The time is passed as preformatted text; this class does no date handling.
     */
    @JsonProperty("time")
    private String time;

    public void setSnap(List<EleExamAnswer> snap) {
        this.snap = snap;
    }

    public void setOpt(EleUserOpt opt) {
        this.opt = opt;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** One operation of the user: its type code and, for answering, what was chosen. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EleUserOpt implements Serializable {
        @JsonProperty("type")
        private int type;

        @JsonProperty("option")
        private EleOptions option;

        public void setType(int type) {
            this.type = type;
        }

        public void setOption(EleOptions option) {
            this.option = option;
        }
    }

    /** The answer given to the current question and the option indexes it covers. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EleOptions implements Serializable {
        @JsonProperty("ans")
        private String ans;

        @JsonProperty("index")
        private String index;

        /**
         * Uses the same question_id key as EleExamAnswer, linking the chosen answer to that
         * question.
         */
        @JsonProperty("question_id")
        private int questionId;

        public void setAns(String ans) {
            this.ans = ans;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }
    }
}
