/*
 * Wraps the offline course request for one course id; no cache is kept, so each subscription to
 * network fetches anew.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;

import rx.Observable;

/**
 * The offline part of a business course, from the course service.
 */
public class OfflineCourseStore {

    private final String mCourseId;

    private OfflineCourseStore(String courseId) {
        mCourseId = courseId;
    }

    public static OfflineCourseStore get(String courseId) {
        return new OfflineCourseStore(courseId);
    }

    public Observable<OfflineCourseInfo> network() {
        // The Observable is returned unchanged, so errors and results reach the caller just as
        // Retrofit delivers them.
        return LessonDataLayer.getClientApi().getOfflineCourse(mCourseId);
    }
}
