/*
 * Static helpers that read server time strings, turn them into database text or milliseconds, read
 * an image file's pixel size and byte length, resolve content-service image sources to addresses,
 * and draw emotion codes in a TextView. Time text flows from parseServerTime through
 * formatServerTime, which convertServerTimeToSQLTime calls with a fresh database-format formatter,
 * and getTimeFromSQLTime reads that text back. The sized getImageNormalUrl goes through
 * NetworkChecker.getImageUrl, which calls back into the one-argument form. No state is shared:
 * every formatter is built per call, except one a caller passes in.
 */
package com.nd.module_cloudalbum.ui.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text, time and image-file helpers of the cloud album. The server sends ISO 8601 times
 * (2020-01-05T09:30:00.000+0800); the local database keeps them as "yyyy-MM-dd HH:mm:ss" in
 * local time.
 */
public final class CommonUtils {

    /**
     * Tried in this order and the first success wins: millisecond then second precision with a
     * +0800 offset, the same two with a +08:00 offset, then plain database text, which has no zone
     * and so is read in the device's default zone.
     */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss"};
    private static final String SQL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private CommonUtils() {
    }

    /** The text, or "" for null. */
    public static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static Date parseServerTime(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return null;
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                // A new formatter is built for each attempt because SimpleDateFormat keeps state
                // while parsing. A pattern the platform can't build throws
                // IllegalArgumentException and is skipped like a failed parse. For example,
                // "2020-01-05T09:30:00.000+0800" matches the first pattern and gives 01:30 UTC.
                return new SimpleDateFormat(pattern, Locale.US).parse(serverTime);
            } catch (ParseException | IllegalArgumentException ignored) {
                // try the next form
            }
        }
        // No pattern matched, for example "05/01/2020"; callers turn this into "".
        return null;
    }

    /** A server time in the given format, or "" when it can't be read. */
    public static String formatServerTime(String serverTime, SimpleDateFormat format) {
        Date date = parseServerTime(serverTime);
        if (date == null) {
            return "";
        }
        // Locked on the caller's formatter because one SimpleDateFormat may be shared between
        // threads and isn't built for concurrent use.
        synchronized (format) {
            return format.format(date);
        }
    }

    /** A server time as the database keeps it, or "" when it can't be read. */
    public static String convertServerTimeToSQLTime(String serverTime) {
        // The result is local wall time: on a device set to UTC, "2020-01-05T09:30:00.000+0800"
        // becomes "2020-01-05 01:30:00".
        return formatServerTime(serverTime, new SimpleDateFormat(SQL_PATTERN, Locale.US));
    }

    /** Milliseconds of a database time, 0 when it can't be read. */
    public static long getTimeFromSQLTime(String sqlTime) {
        if (TextUtils.isEmpty(sqlTime)) {
            return 0;
        }
        try {
            // Read in the device's default zone, the same zone convertServerTimeToSQLTime wrote
            // in, so the round trip keeps the instant.
            return new SimpleDateFormat(SQL_PATTERN, Locale.US).parse(sqlTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is decoded and no pixels are allocated; for a missing or unreadable file
        // the decoder sets outWidth and outHeight to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getImageHeight(String path) {
        // Clamps the -1 of a failed read to 0.
        return Math.max(readBounds(path).outHeight, 0);
    }

    public static int getImageWidth(String path) {
        return Math.max(readBounds(path).outWidth, 0);
    }

    /** The image file's size in bytes. */
    public static long getImageSize(String path) {
        // File.length() also gives 0 for a missing file, so 0 covers an empty file, an absent file
        // and no path.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /**
     * The address an image is shown from: a "dentry://id" source of the content service becomes
     * its download address; any other address is used as it is.
     */
    public static String getImageNormalUrl(String src) {
        if (src != null && src.startsWith("dentry://")) {
            return CsManager.getDownCsUrlByRangeDen(src.substring("dentry://".length()));
        }
        return src;
    }

    /** The size (longer side, pixels) of photo thumbnails in the grids. */
    public static final int DEFAULT_THUMB_SIZE = 240;

    /** The address an image is shown from at this size (content service images get the size). */
    public static String getImageNormalUrl(String src, int size) {
        // Resolves src through the one-argument form, then adds the size only for dentry sources.
        return NetworkChecker.getImageUrl(src, size);
    }

    /** Shows the text with its emotion codes drawn as pictures of the text's size. */
    public static void setTextWithEmotion(TextView view, String text) {
        // The text size in pixels, truncated to int, sets both sides of each emotion picture; null
        // text shows as empty.
        int size = (int) view.getTextSize();
        view.setText(EmotionManager.getInstance().decode(valueOf(text), size, size));
    }
}
