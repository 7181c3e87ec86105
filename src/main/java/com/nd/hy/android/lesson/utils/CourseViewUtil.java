/*
 * Text setter that treats null text as empty; the TextView itself must not be null.
 */
package com.nd.hy.android.lesson.utils;

import android.widget.TextView;

public class CourseViewUtil {

    /** Sets the text, or an empty text for none. */
    public static void setEmptyTx(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
