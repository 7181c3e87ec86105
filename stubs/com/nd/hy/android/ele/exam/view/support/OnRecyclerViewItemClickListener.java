// Stand-in for the maker's exam SDK list support (com.nd.hy.android.ele.exam.view.support), not served by any registry.
package com.nd.hy.android.ele.exam.view.support;

/**
 * Told which item of a list was tapped.
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);
}
