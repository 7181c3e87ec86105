/*
 * Inflates activity_cohesion and puts the insert-phone fragment in its container on first
 * creation.
 */
package com.nd.vrstore.vrplayersdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.vrstore.vrplayersdk.R;

/**
 * Hosts the first-use guide: the insert-phone step in flv_cohesion, which leads to the experience
 * step; the Intent to go on with travels in the "intent" extra.
 */
public class CohesionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cohesion);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flv_cohesion, new CohesionInsertPhoneFragment())
                    .commit();
        }
    }
}
