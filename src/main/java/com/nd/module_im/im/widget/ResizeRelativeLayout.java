/*
 * A RelativeLayout with only the two standard constructors and no behaviour of its own; it serves
 * as the chat screen's root so the layout refers to this type.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the chat screen; it is resized when the soft keyboard opens and closes.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
