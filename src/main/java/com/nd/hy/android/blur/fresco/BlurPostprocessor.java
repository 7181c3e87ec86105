/*
 * Blurs an image decoded by Fresco. Each source bitmap is drawn onto a fresh bitmap of the same
 * size from the pipeline's factory, and that copy is then blurred in place by FastBlur at the
 * radius given at construction.
 */
package com.nd.hy.android.blur.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.nd.hy.android.blur.impl.FastBlur;

public class BlurPostprocessor extends BasePostprocessor {

    private int    mBlurRadius;
    private Context mContext;

    public BlurPostprocessor(Context context, int blurRadius) {
        this.mContext = context;
        this.mBlurRadius = blurRadius;
    }

    @Override
    public com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        int radius = mBlurRadius;
        int destWidth = source.getWidth();
        int destHeight = source.getHeight();
        // The pipeline allocates the output bitmap. Returning this reference hands it to Fresco,
        // and the source bitmap is left untouched.
        com.facebook.common.references.CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(destWidth, destHeight);
        Bitmap bitmap = ref.get();

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Drawn at 0,0 with equal sizes, this is a one-to-one copy, with bitmap filtering enabled
        // on the paint.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        FastBlur.drawBlur(bitmap, radius);
        return ref;
    }
}
