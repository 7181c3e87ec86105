package com.nd.android.sdp.netdisk.ui.presenter;

/**
 * The presenter of the directory choice screen.
 */
public interface DirectoryListPresenter {
}
