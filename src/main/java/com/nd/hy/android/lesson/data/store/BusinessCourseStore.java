/*
 * Caches the last fetched course per course and user in a process-wide map; query reads that map,
 * and network fills it as results pass through.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * A business course for one user: query gives the course kept from the last network load that
 * asked to keep it (nothing before one), network fetches it and keeps it when asked (saveDb).
 */
public class BusinessCourseStore {

    /**
     * Static and shared by every store; entries last for the life of the process and are never
     * removed here.
     */
    private static final Map<String, CourseVo> CACHE = new ConcurrentHashMap<>();

    private final String mCourseId;
    private final String mKey;
    private final boolean mSaveDb;

    private BusinessCourseStore(String courseId, String userId, boolean saveDb) {
        mCourseId = courseId;
        // For example, course c1 and user u9 give the key c1/u9, so each user keeps a separate
        // entry.
        mKey = courseId + "/" + userId;
        mSaveDb = saveDb;
    }

    public static BusinessCourseStore get(String courseId, String userId) {
        return new BusinessCourseStore(courseId, userId, true);
    }

    /** isEnrollChange: the load follows a change of the user's enrolment (the course is loaded anew). */
    public static BusinessCourseStore get(String courseId, String userId, boolean isEnrollChange, boolean isSaveDb) {
        return new BusinessCourseStore(courseId, userId, isSaveDb);
    }

    public Observable<CourseVo> query() {
        CourseVo cached = CACHE.get(mKey);
        // empty() completes with no item, so a subscriber sees nothing, rather than null, when no
        // course is kept yet.
        return cached == null ? Observable.<CourseVo>empty() : Observable.just(cached);
    }

    public Observable<CourseVo> network() {
        return LessonDataLayer.getClientApi().getBusinessCourse(mCourseId)
                .doOnNext(new Action1<CourseVo>() {
                    @Override
                    public void call(CourseVo course) {
                        // ConcurrentHashMap rejects null values, hence the null check. The put
                        // runs before downstream subscribers receive the course.
                        if (mSaveDb && course != null) {
                            CACHE.put(mKey, course);
                        }
                    }
                });
    }
}
