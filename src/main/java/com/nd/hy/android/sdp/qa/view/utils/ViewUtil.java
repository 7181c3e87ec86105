/*
 * Adds a dp-to-pixel conversion to the inherited e-learning helpers, delegating to
 * DimensUtils.dip2px with the given context.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

import com.nd.hy.android.elearning.util.DimensUtils;

/**
 * Dialogs shown once (the compulsory pages' helper) and dp sizes.
 */
public class ViewUtil extends com.nd.hy.android.elearning.compulsory.view.utils.ViewUtil {

    public static int dpToPx(Context context, float dp) {
        return DimensUtils.dip2px(context, dp);
    }
}
