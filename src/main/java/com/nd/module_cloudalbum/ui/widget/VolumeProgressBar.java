/*
 * Passes the horizontal progress bar style as the default style, so layouts get a bar instead of
 * the default spinner.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The bar in the main page's header that shows how much of the album space is used.
 */
public class VolumeProgressBar extends ProgressBar {

    public VolumeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
