/*
 * Mutable Serializable carrier filled through setters. Only result has a getter; the ids leave the
 * object only through toString or serialization.
 */
package com.nd.hy.android.ele.exam.config;

import java.io.Serializable;

/**
 * What an exercise screen tells the course it belongs to (broadcast under
 * MeasureBroadcast.PARAM_COURSE_INFO): the course, the exercise and, on becoming active, the result.
 */
public class CourseInfo implements Serializable {

    private String courseId;
    private String measureId;
    /**
     * Stays false until setResult is called.
     */
    private boolean result;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Ids that were never set print as null, as in CourseInfo{courseId=null, measureId=m1,
        // result=false}.
        return "CourseInfo{courseId=" + courseId + ", measureId=" + measureId + ", result=" + result + "}";
    }

    public boolean isResult() {
        return result;
    }
}
