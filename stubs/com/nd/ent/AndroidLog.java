// Stand-in for the maker's enterprise log (com.nd.ent), not served by any registry: logs through android.util.Log.
package com.nd.ent;

import android.util.Log;

/**
 * {@link ILog} that writes to the Android log.
 */
public class AndroidLog implements ILog {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
