// Stand-in for the common adapter-item library (com.sp.views.adapter), not served by any registry.
package com.sp.views.adapter.item.impl;

import android.view.View;

import com.sp.views.adapter.item.NoDataItem;

/**
 * A row that shows no data (a title, a "no more" line).
 */
public abstract class AbsNoDataItem implements NoDataItem {

    /** The view of the id under root. */
    protected View getViewWithoutButterKnife(View root, int id) {
        return root.findViewById(id);
    }
}
