/*
 * Thin wrappers over android.util.Log at verbose and warning level. String.valueOf turns a null
 * message into the text "null", so Log never gets null.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * Logging of the IM SDK, through android.util.Log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
