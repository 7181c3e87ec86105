/*
 * Plain mutable holder for one course card inside a recommendation channel. EleRecommendMapper
 * fills it from job, train or single-course sources, and views read it back through the getters.
 */
package com.nd.hy.android.elearning.view.recommend.model;

/**
 * 具体课程信息
 */
public class EleCourseItem {
    /**
     * Items built by EleRecommendMapper get this from the source id concatenated onto an empty
     * string, so it is never null for them.
     */
    private String courseId;
    private String courseLogo;
    private String courseName;
    private String courseDescription;
    /**
     * courseHourNum, courseUseHourNum and coursePlayCount are never set by EleRecommendMapper, so
     * they stay 0 on the items it creates.
     */
    private int courseHourNum;
    private int courseUseHourNum;
    /**
     * Filled only for job and train cards; single-course cards leave it at 0.
     */
    private int courseExamNum;
    private int coursePlayCount;
    private int courseUserNum;
    /**
     * Filled only for single-course cards; job and train cards leave it at 0.
     */
    private int courseTotalHour;
    /**
     * Holds the source course count for job and train cards; it stays 0 for single-course cards.
     */
    private int courseNum;
    private boolean isTop;

    public int getCourseTotalHour() {
        return courseTotalHour;
    }

    public void setCourseTotalHour(int courseTotalHour) {
        this.courseTotalHour = courseTotalHour;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public int getCourseHourNum() {
        return courseHourNum;
    }

    public void setCourseHourNum(int courseHourNum) {
        this.courseHourNum = courseHourNum;
    }

    public int getCourseUseHourNum() {
        return courseUseHourNum;
    }

    public void setCourseUseHourNum(int courseUseHourNum) {
        this.courseUseHourNum = courseUseHourNum;
    }

    public int getCourseExamNum() {
        return courseExamNum;
    }

    public void setCourseExamNum(int courseExamNum) {
        this.courseExamNum = courseExamNum;
    }

    public int getCoursePlayCount() {
        return coursePlayCount;
    }

    public void setCoursePlayCount(int coursePlayCount) {
        this.coursePlayCount = coursePlayCount;
    }

    public int getCourseUserNum() {
        return courseUserNum;
    }

    public void setCourseUserNum(int courseUserNum) {
        this.courseUserNum = courseUserNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }
}
