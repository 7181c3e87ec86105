/*
 * One-shot layout listener that copies the height of the header content into the list view's
 * mHeaderViewHeight.
 */
package com.nd.module_collections.ui.widget;

import android.view.ViewTreeObserver;

import com.nd.sdp.imapp.fix.Hack;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullToRefreshSwipeMenuListView
            listView;


    HeaderHeightListener(PullToRefreshSwipeMenuListView listView) {
        this.listView = listView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onGlobalLayout() {
        listView.mHeaderViewHeight = listView.mHeaderViewContent.getHeight();

        // Removes itself after the first layout pass, so later layouts leave mHeaderViewHeight
        // unchanged.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
