/*
 * Passes the layout manager and the row intermediary straight to the library adapter. This gives
 * the exam-centre lists a type of their own, which RecyclerViewLoadMoreUtil requires.
 */
package com.nd.hy.android.e.exam.center.main.view.widget;

import android.support.v7.widget.RecyclerView;

/**
 * The exam-centre lists' adapter: the e-learning header/footer adapter around an intermediary
 * that gives the rows.
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }
}
