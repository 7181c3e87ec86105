/*
 * Template screen whose onCreate calls super, then onBasicCreate, then afterCreate, so subclasses
 * set the content view before filling it.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base screen of the star modules: onBasicCreate sets the content, afterCreate fills it.
 */
public abstract class StarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before afterCreate, because views looked up there exist only once the content
        // is set.
        onBasicCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected abstract void onBasicCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected View findView(int id) {
        // Returns null when the current content has no view with this id.
        return findViewById(id);
    }
}
