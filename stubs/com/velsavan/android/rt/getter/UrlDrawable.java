// Stand-in for the rich-text image getters of the maker's rich text view (com.velsavan.android.rt.getter), not served by any registry.
package com.velsavan.android.rt.getter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable of the image a url in the rich text stands for.
 */
public class UrlDrawable extends BitmapDrawable {

    public UrlDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
