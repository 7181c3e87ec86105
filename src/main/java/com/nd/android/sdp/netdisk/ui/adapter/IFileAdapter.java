/*
 * Defines the row holder and tap listener shared by the net disk entry lists. A row remembers the
 * entry it was last bound to, and transfer updates mark it activated when their entry id matches
 * that entry.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.transmit.bean.TransmitDentry;

/**
 * A list of net disk entries.
 */
public interface IFileAdapter {

    /** Told when a row is tapped or long-pressed. */
    interface ItemListener {
        void onItemClick(View view, DentryViewHolder viewHolder);

        boolean onItemLongClick(View view, DentryViewHolder viewHolder);
    }

    /** The row of one entry. */
    class DentryViewHolder extends RecyclerView.ViewHolder {

        private NetDiskDentry mDentry;

        public DentryViewHolder(View itemView) {
            super(itemView);
        }

        public NetDiskDentry getDentry() {
            return mDentry;
        }

        /** Shows the entry: its name when the row is a text. */
        public void bind(NetDiskDentry dentry) {
            mDentry = dentry;
            // Rows of other view types keep their own content; only a plain text row gets the
            // name.
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(dentry.getName());
            }
            // Binding clears the transfer mark, since a recycled row may still carry it from an
            // earlier entry.
            itemView.setActivated(false);
        }

        /** The entry is being sent or fetched: the row is marked until it is bound again. */
        public void updateTransmitState(TransmitDentry transmitDentry) {
            // Compares string entry ids: a row never bound stays unmarked, and a transfer for a
            // different entry clears the mark.
            itemView.setActivated(mDentry != null && transmitDentry.getDentryId().equals(mDentry.getDentryId()));
        }
    }
}
