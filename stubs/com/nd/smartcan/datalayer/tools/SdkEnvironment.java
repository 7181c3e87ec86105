// Stand-in for the maker's data-layer environment (com.nd.smartcan.datalayer), not served by any registry.
package com.nd.smartcan.datalayer.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Knows whether the app is in the foreground by counting its started activities.
 */
public final class SdkEnvironment {

    private static final AtomicInteger sStartedActivities = new AtomicInteger();
    private static volatile Application sWatched;

    private SdkEnvironment() {
    }

    /**
     * Starts counting the application's activities; later calls with the same application do
     * nothing.
     */
    public static synchronized void watch(Application application) {
        if (application == null || application == sWatched) {
            return;
        }
        sWatched = application;
        sStartedActivities.set(0);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities.incrementAndGet();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStartedActivities.decrementAndGet() < 0) {
                    sStartedActivities.set(0);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * True while at least one of the app's activities is started (visible).
     */
    public static boolean isAppOnForeground() {
        return sStartedActivities.get() > 0;
    }
}
