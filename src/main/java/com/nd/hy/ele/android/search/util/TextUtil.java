/*
 * Text helpers for search results: a blank check, removal or rendering of the em tags that mark
 * matched words, and trimming of decimal places.
 */
package com.nd.hy.ele.android.search.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.ele.android.search.view.widget.HighLightTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextUtil {

    public static boolean isEmpty(String text) {
        // Null, zero-length and whitespace-only text all count as empty.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    /** Strips the em tags the search service puts around matched words. */
    public static String replaceEmTagString(String text) {
        // Only the tags go; the words inside stay, so "a <em>b</em>" gives "a b".
        return text == null ? null : text.replaceAll("</?em>", "");
    }

    /** A number text kept to at most scale decimals; other text is returned as it is. */
    public static String replaceString(int scale, String number) {
        try {
            // Rounds half up to scale places, then drops trailing zeros: with scale 2, "3.14159"
            // gives "3.14" and "2.500" gives "2.5".
            return new BigDecimal(number).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return number;
        }
    }

    /** Shows the highlighted text, or hides the view when there is none. */
    public static void setTextView(Context context, HighLightTextView view, String text) {
        // Uses the trimmed check, so whitespace-only text hides the view as well.
        if (isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setHighLightText(text);
        }
    }
}
