/*
 * Sets the IM module's theme on every screen that extends it, before the activity creates
 * anything.
 */
package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.module_im.R;

/**
 * The base of the IM module's screens: they use the module's theme, with a toolbar of their own.
 */
public class BaseIMCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, because the window decor is built from
        // the theme in force at that point.
        setTheme(R.style.im_chat_IMModuleTheme);
        super.onCreate(savedInstanceState);
    }
}
