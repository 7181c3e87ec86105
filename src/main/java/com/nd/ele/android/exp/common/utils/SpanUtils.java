/*
 * Builds one text in which only the trailing value is coloured, for labels such as a name followed
 * by a score.
 */
package com.nd.ele.android.exp.common.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the exam screens' spanned texts.
 */
public class SpanUtils {

    /**
     * The prefix followed by the value, the value in the given colour resource.
     */
    public static SpannableString getColorSpan(Context context, String prefix, String value, int colorRes) {
        // Null parts become empty so the joined text never contains "null" and the span offsets
        // below match the real lengths.
        String start = prefix == null ? "" : prefix;
        String end = value == null ? "" : value;
        SpannableString span = new SpannableString(start + end);
        // The colour covers exactly the value's characters: prefix "Score: " (7 chars) and value
        // "90" colour indices 7 to 9. Exclusive on both ends, text inserted later at either edge
        // stays uncoloured.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start.length(),
                start.length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
