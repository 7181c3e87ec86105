/*
 * Builds a bare ListView, then asks the course service for the first page of learners of the
 * course_id extra. The request runs on an io thread, and each learner's display name is added to
 * the adapter on the main thread. A failure is only logged. The subscription is kept so that
 * onDestroy can cut off the callbacks.
 */
package com.nd.hy.android.lesson.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.hy.android.lesson.data.model.CourseUserList;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The learners of a course (extra course_id): their names, the first page from the course service.
 */
public class CourseUserActivity extends Activity {

    /**
     * Only one request is made, so a course with more learners than this shows just the first 100.
     */
    private static final int PAGE_SIZE = 100;

    private ArrayAdapter<String> mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        setContentView(list);
        // A missing course_id extra is sent as null.
        mSubscription = LessonDataLayer.getClientApi().getCourseUsers(getIntent().getStringExtra("course_id"), 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseUserList>() {
                    @Override
                    public void call(CourseUserList users) {
                        // A null response or a null item list leaves the list empty without an
                        // error.
                        if (users != null && users.getItems() != null) {
                            for (CourseUserList.CourseUser user : users.getItems()) {
                                // ArrayAdapter.add notifies the ListView itself by default, so
                                // each row shows up as it is added.
                                mAdapter.add(user.getUserName());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("CourseUserActivity", "course users", throwable);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // mSubscription is always set in onCreate. Unsubscribing keeps a late response from
        // writing to the adapter of a destroyed activity.
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
