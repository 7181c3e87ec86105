/*
 * Names the kinds of measure and sorts them: isExam covers EXAM and EXAM_CUSTOM, and isExercise
 * covers only EXERCISE, so every value falls into exactly one group.
 */
package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

public enum MeasureType implements Serializable {

    EXAM(), //考试

    EXAM_CUSTOM(), //自定义 bundle 类型的考试 测验

    EXERCISE(),//视频 答题 类型

    ;

    public static boolean isExercise(MeasureType type) {
        boolean isVideo = false;
        // A null type throws NullPointerException here, as it does at the switch in isExam.
        switch (type) {
            case EXERCISE:
                isVideo = true;
                break;
        }

        return isVideo;
    }


    public static boolean isExam(MeasureType type) {
        boolean isExam = false;
        switch (type) {
            case EXAM:
            case EXAM_CUSTOM:
                isExam = true;
                break;
        }

        return isExam;
    }


}
