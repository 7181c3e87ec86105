/*
 * A directory choice presenter that keeps one SDK reference.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

/**
 * DirectoryListPresenter, its collaborators injected by the net disk component.
 */
public class DirectoryListPresenterImpl implements DirectoryListPresenter {

    /**
     * Package-private, with no initializer, so null until assigned.
     */
    com.nd.android.sdp.netdisk.sdk.NetDiskSdk mNetDiskSdk;
}
