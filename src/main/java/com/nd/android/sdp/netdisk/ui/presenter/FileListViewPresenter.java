package com.nd.android.sdp.netdisk.ui.presenter;

/**
 * The presenter of the file list view.
 */
public interface FileListViewPresenter {
}
