/*
 * Caches the first page of a course's screenings per course and user in a process-wide map; query
 * replays that page and network refreshes it from the rooms endpoint.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * The screenings of one business course for one user: query gives the first page kept from the
 * last network load (nothing before one), network fetches a page and keeps the first.
 */
public class OfflineCourseScreensStore {

    /**
     * Shared by all instances and never cleared here, so a cached page outlives the screen that
     * loaded it.
     */
    private static final Map<String, OfflineCourseScreens> CACHE = new ConcurrentHashMap<>();

    private final String mBusinessCourseId;
    private final String mKey;

    private OfflineCourseScreensStore(String businessCourseId, String userId) {
        mBusinessCourseId = businessCourseId;
        mKey = businessCourseId + "/" + userId;
    }

    public static OfflineCourseScreensStore get(String businessCourseId, String userId) {
        return new OfflineCourseScreensStore(businessCourseId, userId);
    }

    public Observable<OfflineCourseScreens> query() {
        OfflineCourseScreens cached = CACHE.get(mKey);
        // An empty Observable completes without items when nothing is cached yet.
        return cached == null ? Observable.<OfflineCourseScreens>empty() : Observable.just(cached);
    }

    public Observable<OfflineCourseScreens> network(final int offset, int limit) {
        return LessonDataLayer.getClientApi().getOfflineCourseScreens(mBusinessCourseId, offset, limit)
                .doOnNext(new Action1<OfflineCourseScreens>() {
                    @Override
                    public void call(OfflineCourseScreens screens) {
                        // offset is final so the callback can read it. A load at offset 0
                        // overwrites the cached page, later pages never do, and a null result is
                        // not stored.
                        if (offset == 0 && screens != null) {
                            CACHE.put(mKey, screens);
                        }
                    }
                });
    }
}
