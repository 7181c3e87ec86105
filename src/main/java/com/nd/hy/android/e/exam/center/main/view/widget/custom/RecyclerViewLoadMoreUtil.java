/*
 * Narrows the library load-more helper's constructor to this module's adapter type; all scroll
 * detection and footer handling stay in the parent.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * Loads the next page when an exam-centre list is scrolled to its end: the e-learning
 * load-more footer.
 */
public class RecyclerViewLoadMoreUtil extends com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil {

    /**
     * Passes the context, list and adapter to the parent unchanged.
     */
    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        super(context, recyclerView, adapter);
    }
}
