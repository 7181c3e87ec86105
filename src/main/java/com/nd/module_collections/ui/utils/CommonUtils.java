/*
 * Static helpers that turn raw favourite data into what the screens show. They produce clickable
 * coloured text, durations and file sizes in fixed number formats, and the answer to whether
 * forwarding is offered.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.nd.smartcan.appfactory.AppFactory;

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
    public static CharSequence linkify(Context context, String text, int textSize, int linkColor) {
        // A null text becomes an empty span with no links.
        SpannableString span = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Linkify marks each found link with a URLSpan, and a colour span is laid over exactly the
        // same range so the link shows in linkColor.
        for (URLSpan link : span.getSpans(0, span.length(), URLSpan.class)) {
            span.setSpan(new ForegroundColorSpan(linkColor), span.getSpanStart(link), span.getSpanEnd(link),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A length in milliseconds as minutes and seconds, e.g. 65000 gives "1:05". */
    public static String formatDuration(int millis) {
        // Negative lengths count as zero and leftover milliseconds are dropped. For example, 59999
        // gives 59 seconds, "0:59".
        int seconds = Math.max(millis, 0) / 1000;
        // Locale.US keeps Western digits whatever the device language.
        return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A size in bytes for people, e.g. 1536 gives "1.5KB". */
    public static String formatFileSize(long size) {
        // Below 1024 the byte count is shown whole, and a negative size shows as "0B".
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        } else if (size < 1024 * 1024) {
            // Each step divides by its own unit and keeps one decimal. For example, 1048575 bytes
            // is still under 1 MB and gives "1024.0KB".
            return String.format(java.util.Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(java.util.Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
    }

    /** A favourite can be forwarded only when the IM component, which takes forwards, is there. */
    public static boolean canForward() {
        // Asks AppFactory whether that component is present in the running app.
        return AppFactory.instance().componentExist("com.nd.social.im");
    }
}
