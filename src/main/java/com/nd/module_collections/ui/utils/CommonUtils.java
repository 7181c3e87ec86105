package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

/**
 * Text helpers of the favourites screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The text with its web addresses, mail addresses and phone numbers made clickable and shown
     * in linkColor. textSize is the size the text is shown at.
     */
    public static CharSequence a(Context context, String text, int textSize, int linkColor) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        for (URLSpan link : span.getSpans(0, span.length(), URLSpan.class)) {
            span.setSpan(new ForegroundColorSpan(linkColor), span.getSpanStart(link), span.getSpanEnd(link),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
