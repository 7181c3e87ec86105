/*
 * Holds one course's hour figures: total course hours and hours learned, with a course id, a
 * course type and a title. ExamInfo keeps a list of these as hoursDetail; the class has plain
 * accessors only and derives nothing.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Hours implements Serializable {
    private String useTitle;
    private int courseId;
    private float courseHours;//课程总学时
    private float learnHours;//已学学时
    private int courseType;

    public Hours() {
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUseTitle() {
        return useTitle;
    }

    /**
     * Writes useTitle, the field that getUseTitle reads.
     */
    public void setUseTile(String useTile) {
        this.useTitle = useTile;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public float getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(float courseHours) {
        this.courseHours = courseHours;
    }

    public float getLearnHours() {
        return learnHours;
    }

    public void setLearnHours(float learnHours) {
        this.learnHours = learnHours;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
