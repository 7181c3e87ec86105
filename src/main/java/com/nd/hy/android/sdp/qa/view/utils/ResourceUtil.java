/*
 * Fills a question's location label from its business data, or hides the label.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.sdp.qa.view.model.QuestionList;

public class ResourceUtil {

    /** Shows where in a resource the question was asked (the resource and the place), or hides the view. */
    public static void setLocationView(TextView view, QuestionList.BizDataBean bizData) {
        // Without business data or a resource name the label is hidden, so a location alone is
        // never shown.
        if (bizData == null || TextUtils.isEmpty(bizData.getResourceName())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The name alone when there is no location, else name and location joined by a space, e.g.
        // A and B give "A B".
        view.setText(TextUtils.isEmpty(bizData.getLocation()) ? bizData.getResourceName()
                : bizData.getResourceName() + " " + bizData.getLocation());
    }
}
