package com.nd.android.sdp.netdisk.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the net disk screens.
 */
public abstract class NetdiskBaseActivity extends AppCompatActivity {
}
