package com.nd.android.sdp.netdisk.ui.presenter;

/**
 * The presenter of the uploading screen.
 */
public interface UploadingActivityPresenter {
}
