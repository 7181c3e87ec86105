/*
 * Carries the server's reply after answers are submitted: an overall percent plus one entry per
 * question. Jackson fills both from the JSON keys named in the JsonProperty annotations. Each
 * entry ties a question id to its time cost, its answer time and its list of user answers, typed
 * as EleExercisePaper.ExerciseUserAnswer.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * Description : 提交答案后的结果模型
 */
public class EleExerciseAnswerResult implements Serializable{
    /** 结果百分比 */
    @JsonProperty("percent")
    private int percent;

    /**
     * Per-question results from the results key; stays null when the key is absent from the JSON.
     */
    @JsonProperty("results")
    private List<ExerciseAnswerSubResult> results;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs.
     */
    public EleExerciseAnswerResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<ExerciseAnswerSubResult> getResults() {
        return results;
    }

    public void setResults(List<ExerciseAnswerSubResult> results) {
        this.results = results;
    }

    /**
     * One item of the results array; it is static so that Jackson can build it without an outer
     * instance.
     */
    public static class ExerciseAnswerSubResult implements Serializable {
        /** 题目id */
        @JsonProperty("question_id")
        private int questionId;

        /** 耗时（秒） */
        @JsonProperty("cost_seconds")
        private int costSeconds;

        /** 作答时间 */
        @JsonProperty("answer_time")
        private String answerTime;

        /**
         * Answers given for this question, read from the answers key; null when the key is
         * missing.
         */
        @JsonProperty("answers")
        private List<EleExercisePaper.ExerciseUserAnswer> answers;

        public ExerciseAnswerSubResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getCostSeconds() {
            return costSeconds;
        }

        public void setCostSeconds(int costSeconds) {
            this.costSeconds = costSeconds;
        }

        /**
         * answer_time is kept as the raw string, and no date parsing happens here.
         */
        public String getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public List<EleExercisePaper.ExerciseUserAnswer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<EleExercisePaper.ExerciseUserAnswer> answers) {
            this.answers = answers;
        }
    }
}
