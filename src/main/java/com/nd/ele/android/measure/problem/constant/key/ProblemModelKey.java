/*
 * Key names grouped by area; the Quiz key string equals its own name.
 */
package com.nd.ele.android.measure.problem.constant.key;

public class ProblemModelKey {

    public static class Quiz {
        public static final String IS_SUPPORT_QUIZ_TYPE = "IS_SUPPORT_QUIZ_TYPE";
    }

    public static class Answer {

    }
}
