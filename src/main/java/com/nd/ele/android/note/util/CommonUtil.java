/*
 * Stateless helpers for the note screens: a timestamp string, a network-error toast and a page
 * length that tolerates null.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.ele.android.note.R;
import com.nd.ele.android.note.model.PageResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the note screens.
 */
public class CommonUtil {

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateTimeStr() {
        // A new formatter on each call lets this run from any thread, since SimpleDateFormat
        // instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static void toastNetError(Context context) {
        // A null context skips the toast instead of throwing.
        if (context != null) {
            Toast.makeText(context, R.string.ele_note_net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** The number of items in the page, 0 for none. */
    public static int getPageResultLength(PageResult<?> data) {
        return data == null || data.getItems() == null ? 0 : data.getItems().size();
    }
}
