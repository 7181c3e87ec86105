/*
 * An uploading screen presenter that keeps one SDK reference.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

/**
 * UploadingActivityPresenter, its collaborators injected by the net disk component.
 */
public class UploadingActivityPresenterImpl implements UploadingActivityPresenter {

    /**
     * Package-private and null after new until assigned.
     */
    com.nd.android.sdp.netdisk.sdk.NetDiskSdk mNetDiskSdk;
}
