/*
 * Plain serializable row filled by CourseExamConverter, where enableClick is isRegist or
 * isNeedAutoAccess and the other fields are copied per exam.
 */
package com.nd.hy.android.lesson.model;

import java.io.Serializable;

/**
 * What an exam row of a course shows and does: open it (enableClick), or tell the user to enrol.
 */
public class CourseExamVM implements Serializable {
    public String id;
    public String title;
    public String time;
    public int examSourceType;
    public String businessType;
    public boolean enableClick;
    public boolean isRegist;
    public boolean isNeedAutoAccess;
}
