/*
 * Gives the exam screens their own type for the list adapter with footers; it adds no behaviour.
 */
package com.nd.ele.android.exp.common.widget;

import android.support.v7.widget.RecyclerView;

/**
 * The exam player's list adapter with footers: the exam screens' one.
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter {

    /**
     * Both arguments go to the superclass unchanged.
     */
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }
}
