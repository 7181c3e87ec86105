/*
 * Every address method first classifies its input with isDentry. Text with the dentry scheme, or
 * with neither "://" nor a leading slash, counts as a dentry id; anything else passes through
 * unchanged. A dentry id loses its scheme and becomes a download address built by CsManager. For
 * images, fileSize picks the size class to request. The remaining methods are stateless text
 * helpers for progress, coloured prefixes and query strings.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

/**
 * Texts and addresses of IM messages. A message file is named by a content-service dentry id
 * (optionally written "dentry://id"), by a web address or by a local file.
 */
public final class IMStringUtils {

    private static final String DENTRY_SCHEME = "dentry://";

    private IMStringUtils() {
    }

    /**
     * The address an image is loaded from. A dentry id becomes a content-service download address
     * asking for a thumbnail whose edge is at least size px (size 0 or less: the original); web
     * addresses and local files are returned as they are.
     */
    public static String getFullImageUrl(String url, int size) {
        if (!isDentry(url)) {
            return url;
        }
        // fileSize returns null for a size of 0 or less, so no size class is requested.
        return CsManager.getDownCsUrlByRangeDen(dentryId(url), null, fileSize(size), null);
    }

    /**
     * As getFullImageUrl, but never asking for a converted file type: a web address loses its
     * "ext" parameter, so a GIF is served as it is stored.
     */
    public static String getFullImageUrlWithoutExt(String url, int size) {
        String full = getFullImageUrl(url, size);
        // A null or empty result, or an address without a query, comes back unchanged.
        if (TextUtils.isEmpty(full) || !full.contains("?")) {
            return full;
        }
        int query = full.indexOf('?');
        StringBuilder kept = new StringBuilder();
        // For example, "a?ext=jpg&size=80" keeps "size=80" and yields "a?size=80". If ext was the
        // only pair, the "?" is dropped too.
        for (String pair : full.substring(query + 1).split("&")) {
            // Empty pairs, left by doubled or trailing "&", are dropped as well.
            if (pair.isEmpty() || pair.startsWith("ext=")) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        return full.substring(0, query) + (kept.length() == 0 ? "" : "?" + kept);
    }

    /**
     * The download address of a file sent in a conversation, at its original size, asking for
     * fileType when one is given.
     */
    public static String getConversationFileDownloadUrl(String conversationId, String fileType, String url) {
        if (!isDentry(url)) {
            return url;
        }
        // No size class is passed, so the file is requested at its stored size.
        return CsManager.getDownCsUrlByRangeDen(dentryId(url), null, null, fileType);
    }

    /** Whether src is a user's avatar on the content service (stored under ".../avatar/"). */
    public static boolean isUserDentry(String src) {
        return !TextUtils.isEmpty(src) && src.contains("/avatar/");
    }

    /** Percentage (0-100) of now out of total; 0 when total is unknown. */
    public static int getProgress(long now, long total) {
        if (total <= 0) {
            return 0;
        }
        // For example, 30 of 120 gives 3000 / 120 = 25. A value of now beyond total is capped at
        // 100, and a negative one is raised to 0.
        long percent = now * 100 / total;
        return (int) Math.max(0, Math.min(100, percent));
    }

    /**
     * content with its first colorRange characters in colorRes; textSize (px) above 0 sets the
     * size of the whole text.
     */
    public static CharSequence getSpannedContent(Context context, CharSequence content, int colorRange,
                                                 int colorRes, int textSize) {
        if (content == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(content);
        // Clamped to the text, so a range beyond it or below zero stays within bounds. For
        // example, a range of 10 on a 4-character text colours all 4 characters.
        int end = Math.max(0, Math.min(colorRange, content.length()));
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The name=value pairs of a query string ("a=1&b=2"), decoded. */
    public static MapScriptable<String, String> getParam(String query) {
        MapScriptable<String, String> param = new MapScriptable<String, String>();
        if (TextUtils.isEmpty(query)) {
            return param;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first "=" splits, so "a=b=c" gives the name a and the value "b=c". A pair
            // without "=" gets an empty value.
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Uri.decode turns %XX escapes back into characters, but leaves "+" as it is.
            param.put(Uri.decode(name), Uri.decode(value));
        }
        return param;
    }

    private static boolean isDentry(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(DENTRY_SCHEME)) {
            return true;
        }
        return !url.contains("://") && !url.startsWith("/");
    }

    private static String dentryId(String url) {
        return url.startsWith(DENTRY_SCHEME) ? url.substring(DENTRY_SCHEME.length()) : url;
    }

    private static CsManager.CS_FILE_SIZE fileSize(int size) {
        if (size <= 0) {
            return null;
        }
        CsManager.CS_FILE_SIZE[] sizes = CsManager.CS_FILE_SIZE.values();
        // Takes the first class, in declaration order, whose size reaches the requested size. If
        // none does, the last declared class is used.
        for (CsManager.CS_FILE_SIZE s : sizes) {
            if (s.getSize() >= size) {
                return s;
            }
        }
        return sizes[sizes.length - 1];
    }
}
