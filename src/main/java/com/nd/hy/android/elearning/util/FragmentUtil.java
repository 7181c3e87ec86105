/*
 * Sets up an activity's content view as a fragment container and places a fragment in it. One of
 * the generate methods has to run first so that the activity has a content view.
 * addFragmentToContentView then adds the fragment to the view with the container id, or shows it
 * again if it is already added.
 */
package com.nd.hy.android.elearning.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.R;

public class FragmentUtil {

    private FragmentUtil() {

    }

    public static void generateContainerForToolbarActivity(Activity activity) {
        View toolbarActivityRootView = activity.getLayoutInflater().inflate(R.layout.ele_activity_single_fragment_with_toolbar,
                null, false);
        activity.setContentView(toolbarActivityRootView);
    }

    /**
     * Builds the container in code: a full-size FrameLayout with the same id that
     * addFragmentToContentView targets.
     */
    public static void generateContainerForActivity(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setId(R.id.ele_vw_container);
        activity.setContentView(container);
    }

    public static void addFragmentToContentView(FragmentActivity fragmentActivity, Fragment fragment, String tag) {

        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A fragment that is already added is only shown, so calling this twice does not add a
        // second copy under the tag.
        if (!fragment.isAdded()) {
            ft.add(R.id.ele_vw_container, fragment, tag);
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }
}
