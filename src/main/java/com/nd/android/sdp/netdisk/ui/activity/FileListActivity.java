package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

/**
 * The screen of the files of a net disk directory; its collaborators are injected by the net disk component.
 */
public abstract class FileListActivity extends NetdiskBaseActivity {

    FileListActivityPresenter mPresenter;
    NetDiskSdk mNetDiskSdk;
}
