/*
 * On each finger-down it walks the list rows now on screen and closes every opened swipe menu
 * whose row lies away from the touch point. It never consumes the event.
 */
package com.nd.module_collections.ui.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;

/**
 * Touching the list shuts any row whose swipe menu is open, but the row under the finger.
 */
class ListTouchListener implements View.OnTouchListener {

    final CollectionsListFragment fragment;

    ListTouchListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            for (int i = 0; i < fragment.listView.getChildCount(); i++) {
                View child = fragment.listView.getChildAt(i);
                child.getHitRect(bounds);
                // A positive horizontal scroll is taken as the sign of an open menu. The row being
                // touched is left alone so its own menu buttons still work.
                if (child instanceof SwipeMenuLayout && child.getScrollX() > 0
                        && !bounds.contains((int) event.getX(), (int) event.getY())) {
                    ((SwipeMenuLayout) child).close();
                }
            }
        }
        // False lets the list go on handling the same touch for scrolling and taps.
        return false;
    }
}
