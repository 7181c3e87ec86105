package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list of net disk entries.
 */
public interface IFileAdapter {

    /** The row of one entry. */
    class DentryViewHolder extends RecyclerView.ViewHolder {
        public DentryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
