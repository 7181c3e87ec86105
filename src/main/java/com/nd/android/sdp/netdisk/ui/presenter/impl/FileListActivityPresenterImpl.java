/*
 * A file list screen presenter that keeps a context, an SDK and a local file helper.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

/**
 * FileListActivityPresenter, its collaborators injected by the net disk component.
 */
public class FileListActivityPresenterImpl implements FileListActivityPresenter {

    /**
     * All package-private and null after new until assigned.
     */
    android.content.Context mContext;
    com.nd.android.sdp.netdisk.sdk.NetDiskSdk mNetDiskSdk;
    com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil mLocalFileUtil;
}
