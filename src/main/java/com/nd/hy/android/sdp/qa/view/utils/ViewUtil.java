package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

/**
 * Dialogs shown once (the compulsory pages' helper) and dp sizes.
 */
public class ViewUtil extends com.nd.hy.android.elearning.compulsory.view.utils.ViewUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
