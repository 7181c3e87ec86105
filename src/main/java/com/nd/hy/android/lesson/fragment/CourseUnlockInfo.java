/*
 * Declares only the GoCourseListener callback, whose goCourse takes no arguments and returns
 * nothing.
 */
package com.nd.hy.android.lesson.fragment;

/**
 * The unlock conditions of a course; its listener is told when the user goes to study a course
 * that unlocks it.
 */
public class CourseUnlockInfo {

    public interface GoCourseListener {
        void goCourse();
    }
}
