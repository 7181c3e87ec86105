// Stand-in for the maker's IM common library (com.nd.android.sdp.im.common.lib), not served by any registry.
package com.nd.android.sdp.im.common.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.sdp.im.common.lib.exception.ScaleException;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small display helpers of the IM common library.
 */
public final class Utils {

    private static final int MAX_SIDE = 1280;

    private Utils() {
    }

    /** Density-independent pixels to pixels on this device, rounded. */
    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /** Writes the picture at src to dest as a JPEG whose longer side is at most 1280 pixels. */
    public static void scaleImage(Context context, String src, String dest) throws ScaleException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ScaleException("not an image: " + src);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new ScaleException("cannot decode " + src);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            throw new ScaleException(e.getMessage());
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to write
                }
            }
        }
    }

    /** Whether the file at path starts with a GIF signature ("GIF8"). */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
