/*
 * Resizes a view to a width that is a fraction of the screen width, with the height taken from an
 * aspect ratio. The screen size is read once, in the constructor, and the setters only take effect
 * if they run before resizeView.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

public class PictureAdaptiveUtil {
    private float mAspectRatio = 16f / 9f;
    private float mWidthRatio = 1.0f;
    private float mHeightRatio = 1.0f;

    private Context mContext;

    private int screenWidth;
    private int screenHeight;

    public PictureAdaptiveUtil(Context context) {
        mContext = context;
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setWidthRatio(float widthRatio) {
        mWidthRatio = widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        mHeightRatio = heightRatio;
    }

    public View resizeView(View imageView) {
        // For example, a 1080-pixel screen with width ratio 1 and the default 16:9 gives 1080 by
        // 607, after 607.5 is truncated.
        float finalWidth = screenWidth * mWidthRatio;
        float finalHeight = finalWidth / mAspectRatio;
        // The view must already have layout params. They are changed in place and then set again
        // so that the view is laid out anew.
        imageView.getLayoutParams().width = (int) finalWidth;
        imageView.getLayoutParams().height = (int) finalHeight;
        imageView.setLayoutParams(imageView.getLayoutParams());
        return imageView;
    }
}
