/*
 * Holds a train id and a course id in a Serializable object, next to the int type codes TYPE_NOTE
 * (0) and TYPE_DISABUSE (1).
 */
package com.nd.hy.android.elearning.view.exercise.resource.module;

import java.io.Serializable;

/**
 * module dialog helper
 */
public class EleModuleDialogHelper implements Serializable {

    public static final int TYPE_NOTE = 0; // 笔记
    public static final int TYPE_DISABUSE = 1;

    private String trainId;
    private String courseId;

    public EleModuleDialogHelper(String trainId, String courseId) {
        this.trainId = trainId;
        this.courseId = courseId;
    }

}
