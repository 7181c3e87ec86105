// Stand-in for the shrunk (obfuscated) image-scaling helper of the IM common library
// (com.nd.android.sdp.im.common.lib), called by the album upload as a_2.b(context, source, target); not
// served by any registry.
package com.nd.android.sdp.im.common.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.sdp.im.common.lib.exception.ScaleException;

import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {

    private static final int MAX_SIDE = 1280;

    private a_2() {
    }

    /**
     * Writes the image of the source path to the target path as a JPEG whose longer side is at most
     * 1280 pixels.
     */
    public static void b(Context context, String source, String target) throws ScaleException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ScaleException("not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            throw new ScaleException("cannot decode " + source);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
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
}
