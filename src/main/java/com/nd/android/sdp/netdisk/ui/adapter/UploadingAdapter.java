/*
 * Adapter of the upload progress list, whose row holder keeps an SDK field that its members
 * injector sets once the row exists.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

/**
 * The list of uploads in progress.
 */
public abstract class UploadingAdapter extends RecyclerView.Adapter<UploadingAdapter.VH> {

    /** An upload row; its SDK is injected by the net disk component. */
    public static class VH extends RecyclerView.ViewHolder {
        NetDiskSdk mNetDiskSdk;

        public VH(View itemView) {
            super(itemView);
        }
    }
}
