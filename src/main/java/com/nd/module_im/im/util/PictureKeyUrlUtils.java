package com.nd.module_im.im.util;

import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * The urls a picture of the picture key table is shown from: a file kept on the device when there
 * is one, otherwise the server's.
 */
public final class PictureKeyUrlUtils {
    private PictureKeyUrlUtils() {
    }

    /** The small thumbnail: the local thumbnail file, the server thumbnail, else the big one. */
    public static String getThumbUrl(PictureKeyMessage message) {
        String local = fileUrl(message.getThumbPath());
        if (local != null) {
            return local;
        }
        // A missing server thumbnail falls back to getBigThumbUrl, which can still be null when
        // neither the file nor the url is there.
        return TextUtils.isEmpty(message.getThumb()) ? getBigThumbUrl(message) : message.getThumb();
    }

    /** The picture shown in the viewer: the local file, else the server's picture. */
    public static String getBigThumbUrl(PictureKeyMessage message) {
        String local = fileUrl(message.getPath());
        return local != null ? local : message.getUrl();
    }

    /** The original as the server keeps it (the video itself for a video). */
    public static String getOriginUrl(PictureKeyMessage message) {
        // Here the server url takes priority, and the local file is used only when the url is
        // empty.
        return TextUtils.isEmpty(message.getUrl()) ? fileUrl(message.getPath()) : message.getUrl();
    }

    private static String fileUrl(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return "file://" + path;
    }
}
