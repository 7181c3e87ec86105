/*
 * A file list view presenter that keeps one SDK reference.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

/**
 * FileListViewPresenter, its collaborators injected by the net disk component.
 */
public class FileListViewPresenterImpl implements FileListViewPresenter {

    /**
     * Package-private and null after new until assigned.
     */
    com.nd.android.sdp.netdisk.sdk.NetDiskSdk mNetDiskSdk;
}
