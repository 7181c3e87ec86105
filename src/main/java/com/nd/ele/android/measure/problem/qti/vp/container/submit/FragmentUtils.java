/*
 * Checks by tag whether a fragment exists in a FragmentManager and is visible; an unknown tag
 * gives false.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {
    public static boolean isVisible(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return (fragment != null && fragment.isVisible());
    }
}
