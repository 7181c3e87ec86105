/*
 * Static helpers that put an activity row's values into TextViews. Dates are formatted with the
 * default locale and time zone, and distances always use a dot as the decimal mark.
 */
package com.nd.sdf.activityui.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills the texts of an activity row: place, time span, status and distance.
 */
public final class ActivityUiUtil {

    private ActivityUiUtil() {
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setViewText(TextView view, String text) {
        // Both null and "" hide the view, and GONE also gives up the view's space in the layout.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /** "begin - end"; the end drops its date when both are on the same day. */
    public static void handleTime(Context context, TextView view, Date begin, Date end) {
        // If either end is missing, the text is cleared instead of showing half a span.
        if (begin == null || end == null) {
            view.setText("");
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        boolean sameDay = day.format(begin).equals(day.format(end));
        // For example, a begin at 09:00 and an end at 11:30 on the same day show the full begin
        // followed by " - 11:30"; ends on other days keep their date.
        view.setText(full.format(begin) + " - " + (sameDay ? time : full).format(end));
    }

    /** Status 0 not begun, 1 going on, 2 over. */
    public static void handleAtyStatus(Context context, TextView view, int status) {
        int text;
        if (status == 0) {
            text = R.string.act_str_status_not_begun;
        } else if (status == 1) {
            text = R.string.act_str_status_going_on;
        } else {
            text = R.string.act_str_activity_end;
        }
        view.setText(text);
    }

    /** A distance in metres: "850m", "1.2km"; nothing when unknown (0 or less). */
    public static String handleActDistance(double distance) {
        if (distance <= 0) {
            return "";
        }
        if (distance < 1000) {
            // Metres are cut off, not rounded: 850.9 gives "850m".
            return (int) distance + "m";
        }
        // Locale.US keeps the decimal mark a dot; 1234 gives "1.2km".
        return String.format(Locale.US, "%.1fkm", distance / 1000);
    }
}
