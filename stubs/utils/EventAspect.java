// Stand-in for the maker's analytics aspect (utils.EventAspect), not served by any registry.
// No analytics server is rebuilt: events, sessions and page views go to the log.
package utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records user events, sessions and page views.
 */
public final class EventAspect {

    private static final String TAG = "EventAspect";

    private EventAspect() {
    }

    public static void statisticsEvent(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + (params == null ? "" : " " + params));
    }

    public static void triggerEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }

    public static void beginSession(Context context) {
        Log.i(TAG, "session begins: " + context.getClass().getSimpleName());
    }

    public static void endSession(Context context) {
        Log.i(TAG, "session ends: " + context.getClass().getSimpleName());
    }

    public static void startPage(Context context, String pageName) {
        Log.i(TAG, "page starts: " + pageName);
    }

    public static void endPage(Context context, String pageName) {
        Log.i(TAG, "page ends: " + pageName);
    }
}
