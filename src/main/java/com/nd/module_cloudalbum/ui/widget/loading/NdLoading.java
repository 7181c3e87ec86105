/*
 * Adds nothing to the common loading view. It only has the layout inflation constructor, so it is
 * created from XML.
 */
package com.nd.module_cloudalbum.ui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The album's loading mark (start, progress, finish); it is the common resource loading mark.
 */
public class NdLoading extends com.nd.sdp.android.common.res.widget.NdLoading {

    public NdLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
