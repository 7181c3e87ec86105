/*
 * Registers the activity's annotated event receivers once the base onCreate has run and drops them
 * in onDestroy before the base teardown.
 */
package com.nd.hy.android.platform.course.view.base;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * Base of the course screens that show their own toolbar (the layout's toolbar becomes the action
 * bar when the theme gives none; the subclass sets it up). Its {@code @Restore} fields are filled
 * by the base activity (intent extras, then saved state); its
 * {@code @ReceiveEvents} methods hear their events while it is alive.
 */
public abstract class BaseToolbarActivity extends BaseCourseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }
}
