package com.nd.android.sdp.netdisk.ui.presenter;

/**
 * The presenter of the net disk file list screen.
 */
public interface FileListActivityPresenter {
}
