/*
 * A static slot for the cut screen's decoded picture: set in onCreate, read when saving, and
 * emptied in onDestroy.
 */
package com.nd.android.sdp.common.cropimage;

import android.graphics.Bitmap;

/**
 * The picture being cut, shared by the crop screen and its view.
 */
final class BitmapHolder {

    private static Bitmap sBitmap;

    private BitmapHolder() {
    }

    static Bitmap getBitmap() {
        return sBitmap;
    }

    static void setBitmap(Bitmap bitmap) {
        sBitmap = bitmap;
    }
}
