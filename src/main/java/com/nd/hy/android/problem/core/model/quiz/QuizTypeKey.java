/*
 * Identifies a QuizType through getTypeKey; only these four kinds are declared.
 */
package com.nd.hy.android.problem.core.model.quiz;

/**
 * Identifies a quiz type: the kinds answered in the user's own words (brief, blank) or by
 * opinion (matrix scale, survey).
 */
public enum QuizTypeKey {
    BRIEF,
    BLANK,
    MATRIXSCALE,
    SURVEY
}
