/*
 * Plain activity that only inflates sonar_activity_main and has no behaviour of its own.
 */
package com.nd.module_collections.sonar.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nd.module_collections.R;

/**
 * The screen the sonar login opens once the credentials match.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonar_activity_main);
    }
}
