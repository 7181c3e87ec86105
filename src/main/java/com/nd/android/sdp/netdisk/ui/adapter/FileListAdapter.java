/*
 * Base of the net disk file lists: a RecyclerView adapter of entry rows that also carries the
 * shared download and upload helper field.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

/**
 * Base of the net disk file lists; its download/upload helper is injected by the net disk component.
 */
public abstract class FileListAdapter extends RecyclerView.Adapter<IFileAdapter.DentryViewHolder> implements IFileAdapter {

    DownloadUploadUtil mDownloadUploadUtil;
}
