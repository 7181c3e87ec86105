/*
 * An ImageSpan of a drawable resource, placed with its bottom on the text baseline rather than at
 * the bottom of the line.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * The department icon put before the name of a department group, aligned with the text's baseline.
 */
public class DepartmentIconSpan extends ImageSpan {

    public DepartmentIconSpan(Context context, int resourceId) {
        super(context, resourceId, ALIGN_BASELINE);
    }
}
