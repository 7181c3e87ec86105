// Stand-in for the common adapter-item library (com.sp.views.adapter), not served by any registry.
package com.sp.views.adapter.item;

/**
 * A list row that shows one datum: updated each time it is bound to a position.
 */
public interface AdapterItem<T> extends NoDataItem {

    void onUpdateViews(T model, int position);
}
