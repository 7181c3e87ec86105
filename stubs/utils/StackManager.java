// Stand-in for the outside "utils" library's activity stack (not served by any registry).
package utils;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were created.
 */
public final class StackManager {

    private static final List<FragmentActivity> ACTIVITIES = new ArrayList<FragmentActivity>();

    private StackManager() {
    }

    public static synchronized void putFragmentActivity(FragmentActivity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void pullFragmentActivity(FragmentActivity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized FragmentActivity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }
}
