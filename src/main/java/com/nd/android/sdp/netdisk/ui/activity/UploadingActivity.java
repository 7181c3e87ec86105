/*
 * Holds the presenter and SDK fields of the upload progress screen, which extends the translucent
 * base so it is drawn over the screen before it.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

/**
 * The screen of the uploads in progress; its collaborators are injected by the net disk component.
 */
public abstract class UploadingActivity extends NetdiskBaseTranslucentActivity {

    UploadingActivityPresenter mPresenter;
    NetDiskSdk mNetDiskSdk;
}
