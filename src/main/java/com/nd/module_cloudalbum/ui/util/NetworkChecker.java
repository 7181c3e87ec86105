/*
 * Reports whether an active network is connected, builds sized image addresses on top of
 * CommonUtils.getImageNormalUrl, and sets a TextView's text. THUMB_SIZE has the same value as
 * CommonUtils.DEFAULT_THUMB_SIZE.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

/**
 * Network state, image addresses at a given size, and the text of album views.
 */
public final class NetworkChecker {

    /** The size (longer side, pixels) of album thumbnails. */
    public static final int THUMB_SIZE = 240;

    private NetworkChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The address of the image at this size: content service images get the size asked for. */
    public static String getImageUrl(String src, int size) {
        String url = CommonUtils.getImageNormalUrl(src);
        if (url != null && src.startsWith("dentry://")) {
            // Only dentry sources get the size. A resolved address with no query gets "?size=240",
            // and one with "?a=1" gets "&size=240". A null src stays null.
            url += (url.contains("?") ? "&" : "?") + "size=" + size;
        }
        return url;
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
