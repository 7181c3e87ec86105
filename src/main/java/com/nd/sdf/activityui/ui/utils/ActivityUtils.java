/*
 * Static registry of open screens. Each screen registers itself once and unregisters when
 * destroyed, and both methods lock on the class, so the shared list is guarded across threads.
 */
package com.nd.sdf.activityui.ui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activity module's open screens, from their creation until they are destroyed.
 */
public final class ActivityUtils {

    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static synchronized void register(Activity activity) {
        // The containment check keeps a screen from being listed twice if register runs again.
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        sActivities.remove(activity);
    }
}
