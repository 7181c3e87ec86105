// Stand-in for the android-swipelayout library (com.daimajia.swipe), which no registry reached here serves.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which positions of a swipe adapter are open, so a recycled row shows its position's
 * state, and closes them all on request.
 */
public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> mAdapter;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public void bindView(View view, int position) {
        SwipeLayout layout = (SwipeLayout) view.findViewById(mAdapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        Object old = layout.getTag(mAdapter.getSwipeLayoutResourceId(position));
        if (old instanceof PositionListener) {
            ((PositionListener) old).position = position;
        } else {
            PositionListener listener = new PositionListener(position);
            layout.addSwipeListener(listener);
            layout.setTag(mAdapter.getSwipeLayoutResourceId(position), listener);
        }
        mShownLayouts.add(layout);
        if (mOpenPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout layout : mShownLayouts) {
            layout.close();
        }
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        int position;

        PositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        /**
         * Any number of rows may stay open here, while the real manager by default (single mode)
         * closes the other rows when one starts opening.
         */
        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenPositions.add(position);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
