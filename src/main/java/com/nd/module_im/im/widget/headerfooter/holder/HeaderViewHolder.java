/*
 * Holder for header rows, adding nothing to HeaderFooterAdapter.ViewHolder but its own class.
 */
package com.nd.module_im.im.widget.headerfooter.holder;

import android.view.View;

import com.nd.module_im.im.widget.headerfooter.HeaderFooterAdapter;

/**
 * The holder of a header row.
 */
public class HeaderViewHolder extends HeaderFooterAdapter.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
