/*
 * List form of the file adapter, whose row holder carries an SDK field that the matching members
 * injector fills after the row is created.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.view.View;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

/**
 * The file list shown as a list.
 */
public abstract class FileListAdapter_List extends FileListAdapter {

    /** A file row; its SDK is injected by the net disk component. */
    public static class FileViewHolder extends IFileAdapter.DentryViewHolder {
        NetDiskSdk mNetDiskSdk;

        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }
}
