/*
 * Takes the loaded bitmap and returns the bitmap to show, which may be a new one.
 */
package com.velsavan.android.monet.core.transformation;

import android.graphics.Bitmap;

/**
 * A change the worker makes to a loaded picture before it is shown.
 */
public interface Transformation {

    Bitmap transform(Bitmap source);
}
