/*
 * Serializable input of the history screen, filled through a Builder that writes into one instance
 * and returns it from build.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

import java.io.Serializable;

/**
 * What the questionnaire's answer history shows: the questionnaire and the exam its answers are
 * sessions of.
 */
public class QuestionnaireHistoryConfig implements Serializable {
    /**
     * The exam whose user sessions the history screen requests.
     */
    private String mExamId;
    private String mQuestionnaireId;
    /**
     * Shown as the screen's title; a null name shows as an empty title.
     */
    private String mQuestionnaireName;

    public String getExamId() {
        return mExamId;
    }

    public String getQuestionnaireId() {
        return mQuestionnaireId;
    }

    public String getQuestionnaireName() {
        return mQuestionnaireName;
    }

    /**
     * Every field is optional, and build returns the same object each time, so a setter called
     * after build changes it.
     */
    public static class Builder {
        private final QuestionnaireHistoryConfig mConfig = new QuestionnaireHistoryConfig();

        public Builder setExamId(String examId) {
            mConfig.mExamId = examId;
            return this;
        }

        public Builder setQuestionnaireId(String questionnaireId) {
            mConfig.mQuestionnaireId = questionnaireId;
            return this;
        }

        public Builder setQuestionnaireName(String questionnaireName) {
            mConfig.mQuestionnaireName = questionnaireName;
            return this;
        }

        public QuestionnaireHistoryConfig build() {
            return mConfig;
        }
    }
}
