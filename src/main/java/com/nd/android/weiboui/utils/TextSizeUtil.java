/*
 * Converts a fixed size in sp to pixels using the display metrics, so the result follows the
 * user's font scale setting.
 */
package com.nd.android.weiboui.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * The size, in pixels, the weibo lists draw the words (and smileys) of posts and comments at.
 */
public final class TextSizeUtil {

    private static final float MICROBLOG_TEXT_SP = 16;

    private TextSizeUtil() {
    }

    /** 0 without a context (the converters then use their own size). */
    public static int getMicroblogTextSize(Context context) {
        if (context == null) {
            return 0;
        }
        // For example, at a scaled density of 2, 16 sp becomes 32 px; the int cast truncates any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MICROBLOG_TEXT_SP,
                context.getResources().getDisplayMetrics());
    }
}
