/*
 * Wraps one addCourseUsers request for a course and a list of user ids. Nothing is cached, so each
 * subscription to network makes a new request.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;

import java.util.List;

import rx.Observable;

/**
 * Adds users to a business course (the automatic access of a course's exam).
 */
public class BatchResultVoBusinessCourseUserVoStore {

    private final String mCourseId;
    private final List<String> mUserIds;

    private BatchResultVoBusinessCourseUserVoStore(String courseId, List<String> userIds) {
        mCourseId = courseId;
        mUserIds = userIds;
    }

    public static BatchResultVoBusinessCourseUserVoStore get(String courseId, String userId, List<String> userIds) {
        return new BatchResultVoBusinessCourseUserVoStore(courseId, userIds);
    }

    public Observable<List<BatchResultVoBusinessCourseUserVo>> network() {
        // Each subscription posts the full list again. The store keeps the list it was given, so
        // later changes to that list show in the next request.
        return LessonDataLayer.getClientApi().addCourseUsers(mCourseId, mUserIds);
    }
}
