/*
 * A FrameLayout for one directory's file list that holds a presenter and the net disk SDK.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

/**
 * The file list view of a net disk directory; its presenter and SDK are injected by the net disk
 * component.
 */
public class FileListContent extends FrameLayout {

    /**
     * Package-private so FileListContent_MembersInjector can write them; null until it runs.
     */
    FileListViewPresenter mPresenter;
    NetDiskSdk mNetDiskSdk;

    public FileListContent(Context context) {
        super(context);
    }
}
