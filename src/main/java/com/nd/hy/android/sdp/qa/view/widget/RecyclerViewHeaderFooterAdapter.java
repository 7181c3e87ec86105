/*
 * Subclasses the e-learning header and footer adapter only to expose its counts under other names:
 * getIntermediaryItemCount returns getIntermediaryCount and getHeaderCount returns getHeaderSize.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Rows between headers and footers: the e-learning adapter, with the Q&A pages' names for its
 * counts.
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }

    public int getIntermediaryItemCount() {
        return getIntermediaryCount();
    }

    public int getHeaderCount() {
        return getHeaderSize();
    }
}
