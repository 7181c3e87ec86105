package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

/**
 * The screen of the choice of a net disk directory; its collaborators are injected by the net disk component.
 */
public abstract class DirectoryListActivity extends NetdiskBaseActivity {

    DirectoryListPresenter mPresenter;
    NetDiskSdk mNetDiskSdk;
}
