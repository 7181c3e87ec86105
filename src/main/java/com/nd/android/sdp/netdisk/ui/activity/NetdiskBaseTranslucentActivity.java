package com.nd.android.sdp.netdisk.ui.activity;

/**
 * Base of the net disk screens shown over the previous one.
 */
public abstract class NetdiskBaseTranslucentActivity extends NetdiskBaseActivity {
}
