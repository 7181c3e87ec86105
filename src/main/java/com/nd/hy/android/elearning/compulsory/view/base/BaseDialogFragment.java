/*
 * Gives every dialog subclass a DataLayer from the shared Dagger component, which subclasses reach
 * through getDataLayer.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/**
 * A compulsory-study dialog: its data layer is injected as it is created.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Inject
    DataLayer mDataLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate means mDataLayer is already set when the fragment's own
        // creation steps run, including any child fragments it restores.
        LibsComponent.Instance.get().inject(this);
        super.onCreate(savedInstanceState);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
