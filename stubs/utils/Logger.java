// Stand-in for the outside "utils" library's logger (not served by any registry): logs through android.util.Log.
package utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
