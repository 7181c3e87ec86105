/*
 * Holds string constants for the exam center: the component page host and an exam-preparation page
 * path.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 * cmp 常量
 *
 */
public class CmpConstant {

    public static class PageHost {
        public static final String EXAM_CENTER_COMPONENT = "com.nd.elearning.exam-center";
    }

    /**
     * Format pattern that takes the exam id as its single argument.
     */
    public static final String EXAM_PREPARATION = "exam_preparation?exam_id=%1$s";
}
