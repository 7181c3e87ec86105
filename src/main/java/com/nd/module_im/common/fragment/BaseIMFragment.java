/*
 * Gives support-library fragments an activity-style findViewById, so subclasses can look up views
 * in their created view.
 */
package com.nd.module_im.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The base of the IM module's fragments.
 */
public class BaseIMFragment extends Fragment {

    /** The view with this id in the fragment's view; null before the view is made. */
    protected View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
