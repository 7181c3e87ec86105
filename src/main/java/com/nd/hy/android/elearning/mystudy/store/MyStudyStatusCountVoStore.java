/*
 * Single shared store whose request keeps the latest counts under one fixed key. Its bind call
 * replays those counts at once, and bind emits null until a request has succeeded at least once.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;

import rx.Observable;

/**
 * How many tasks, courses and enrollments the user has in each state.
 */
public class MyStudyStatusCountVoStore extends BaseStore {

    private static final MyStudyStatusCountVoStore INSTANCE = new MyStudyStatusCountVoStore();

    public static MyStudyStatusCountVoStore get() {
        return INSTANCE;
    }

    public Observable<MyStudyStatusCountVo> getMyStudyStatusCountVo() {
        return keep("count", getClientApi().getStudyStatusCount());
    }

    public Observable<MyStudyStatusCountVo> bindMyStudyStatusCountVo() {
        return last("count");
    }
}
