/*
 * Dagger module that gives the activity graph the Activity passed in at construction.
 */
package com.nd.sdp.star.starmodule.injection.module;

import android.app.Activity;

import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity an ActivityComponent is built for.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    /**
     * ActivityScope makes the component hand this same instance to every injection point.
     */
    @Provides
    @ActivityScope
    Activity provideActivity() {
        return mActivity;
    }
}
