/*
 * Template fragment that inflates the layout id from getViewLayout and then passes the created
 * view to afterCreate.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base page of the star modules: shows the layout getViewLayout names (none for 0), then afterCreate fills it.
 */
public abstract class StarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getViewLayout();
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself; a layout of 0 yields no view.
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The framework calls onViewCreated only when onCreateView returned a view, so afterCreate
        // does not run for layout 0.
        afterCreate(view, savedInstanceState);
    }

    protected abstract int getViewLayout();

    protected abstract void afterCreate(View view, Bundle savedInstanceState);
}
