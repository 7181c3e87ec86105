/*
 * Caches the first page of a course's exams per course and user, so query can show it before
 * network returns fresh data.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * The exams of one business course for one user: query gives the first page kept from the last
 * network load (nothing before one), network fetches a page and keeps the first.
 */
public class CourseExamStore {

    private static final Map<String, BusinessCourseExam> CACHE = new ConcurrentHashMap<>();

    private final String mCourseId;
    private final String mKey;

    private CourseExamStore(String courseId, String userId) {
        mCourseId = courseId;
        // Same course/user key form as the other stores, for example c1/u9.
        mKey = courseId + "/" + userId;
    }

    public static CourseExamStore get(String courseId, String userId) {
        return new CourseExamStore(courseId, userId);
    }

    public Observable<BusinessCourseExam> query() {
        BusinessCourseExam cached = CACHE.get(mKey);
        // Emits the cached first page once, or completes empty when none is stored.
        return cached == null ? Observable.<BusinessCourseExam>empty() : Observable.just(cached);
    }

    public Observable<BusinessCourseExam> network(final int offset, int limit) {
        return LessonDataLayer.getClientApi().getCourseExams(mCourseId, offset, limit)
                .doOnNext(new Action1<BusinessCourseExam>() {
                    @Override
                    public void call(BusinessCourseExam exams) {
                        // Only offset 0 replaces the cache: network(0, 20) stores its page, while
                        // network(20, 20) passes through unstored. Null results are skipped
                        // because ConcurrentHashMap rejects them.
                        if (offset == 0 && exams != null) {
                            CACHE.put(mKey, exams);
                        }
                    }
                });
    }
}
