/*
 * Gives every subclass a DataLayer from the shared Dagger component, which subclasses reach
 * through getDataLayer.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/**
 * A compulsory-study screen: its data layer is injected as it is created.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    DataLayer mDataLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mDataLayer is already set when fragments
        // restored during that call ask for it.
        LibsComponent.Instance.get().inject(this);
        super.onCreate(savedInstanceState);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
