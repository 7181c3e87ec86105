// Stand-in for the rich-text image getters of the maker's rich text view (com.velsavan.android.rt.getter), not served by any registry.
package com.velsavan.android.rt.getter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable of a latex formula of the rich text, drawn as an image.
 */
public class LatexDrawable extends BitmapDrawable {

    public LatexDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
