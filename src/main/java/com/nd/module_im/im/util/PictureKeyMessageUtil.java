/*
 * Gives the photo viewer its three paths for a picture key message, each taken from
 * PictureKeyUrlUtils.
 */
package com.nd.module_im.im.util;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * Where the viewer loads a picture of the picture key table from: its thumbnail, the picture and
 * the original (see {@link PictureKeyUrlUtils}).
 */
public final class PictureKeyMessageUtil {
    private PictureKeyMessageUtil() {
    }

    /**
     * Falls back to the big picture when there is no thumbnail.
     */
    public static String getThumbPath(PictureKeyMessage message) {
        return PictureKeyUrlUtils.getThumbUrl(message);
    }

    public static String getBigPath(PictureKeyMessage message) {
        return PictureKeyUrlUtils.getBigThumbUrl(message);
    }

    public static String getOriginalPath(PictureKeyMessage message) {
        return PictureKeyUrlUtils.getOriginUrl(message);
    }
}
