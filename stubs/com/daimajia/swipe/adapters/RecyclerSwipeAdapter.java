// Stand-in for the android-swipelayout library (com.daimajia.swipe), which no registry reached here serves.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * A recycler adapter whose rows are swipe layouts: each position names its row's SwipeLayout id.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The real adapter's item manager and its open and close methods are absent here.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
