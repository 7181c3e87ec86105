/*
 * T is the item type the adapter hands back along with the tapped position.
 */
package com.nd.hy.android.elearning.support;

/**
 * Click callbacks of a recycler list: an item row, and the load-more row at its end.
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(int position, T item);

    void onLoadMoreClick();
}
