// Stand-in for the maker's course exercise SDK page helper (com.nd.ele.exercise.utils), not served by any registry.
package com.nd.ele.exercise.utils;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;

/**
 * Opens a cmp:// page of the app through the host.
 */
public class ExerciseGopageUtil {

    public static void goPage(Context context, String url) {
        EleAppFactory.getInstance().goPage(context, url);
    }
}
