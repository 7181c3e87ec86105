// Stand-in for the maker's evaluation SDK container screen (com.nd.hy.android.ele.evaluation), not served by
// any registry; it lives here because it opens pages through the app factory. The ratings page is the
// evaluation component's appraise page, for the bundle's custom_type and target_id.
package com.nd.hy.android.ele.evaluation.view.base;

import android.content.Context;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Not an Activity: it holds only a static start that routes to a page through AppFactory.
 */
public class ContainerActivity {

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        // Any other tag does nothing.
        if (tag == MenuFragmentTag.EvaluationFragment) {
            // Values are concatenated without URL encoding; a missing key puts the text null into
            // the URI, and a null bundle throws NullPointerException.
            AppFactory.instance().goPage(context, "cmp://com.nd.elearning.eevaluation/appraise?custom_type="
                    + bundle.getString("custom_type") + "&target_id=" + bundle.getString("target_id"));
        }
    }
}
