/*
 * A LinearLayoutManager with auto-measure switched on, so a wrap_content RecyclerView is sized to
 * its items.
 */
package com.nd.hy.android.elearning.view.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of the recommend page's rows, which sit inside a scrolling list and so
 * measure to their items.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
