// Stand-in for the maker's screen tracker (utils.ActivityTracker), not served by any registry.
package utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens a module has open: track adds a screen, or removes it when it is finishing.
 */
public final class ActivityTracker {

    private static final List<Activity> OPEN = new ArrayList<Activity>();

    private ActivityTracker() {
    }

    public static synchronized void track(Activity activity) {
        if (activity.isFinishing() || OPEN.contains(activity)) {
            OPEN.remove(activity);
        } else {
            OPEN.add(activity);
        }
    }

    public static synchronized List<Activity> getOpen() {
        return new ArrayList<Activity>(OPEN);
    }

    /** Forgets every tracked screen (e.g. on sign-out). */
    public static synchronized void reset() {
        OPEN.clear();
    }
}
