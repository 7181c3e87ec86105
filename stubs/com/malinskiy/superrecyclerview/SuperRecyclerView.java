// Stand-in for the SuperRecyclerView library (com.malinskiy.superrecyclerview), not served by any registry.
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding a RecyclerView; list calls go to that RecyclerView.
 */
public class SuperRecyclerView extends FrameLayout {

    private final RecyclerView mRecycler;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a bare RecyclerView is built, without attrs, whereas the library's view also holds
        // progress, empty and swipe-refresh views.
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        mRecycler.addOnItemTouchListener(listener);
    }
}
