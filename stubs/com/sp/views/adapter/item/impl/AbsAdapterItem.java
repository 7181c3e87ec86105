// Stand-in for the common adapter-item library (com.sp.views.adapter), not served by any registry.
package com.sp.views.adapter.item.impl;

import android.view.View;

import com.sp.views.adapter.item.AdapterItem;

/**
 * A row that shows one datum.
 */
public abstract class AbsAdapterItem<T> implements AdapterItem<T> {

    /** The view of the id under root. */
    protected View getViewWithoutButterKnife(View root, int id) {
        return root.findViewById(id);
    }
}
