/*
 * Records the list's scroll position into CollectionsListFragment's static fields, which its
 * onResume uses to restore the position.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.nd.sdp.imapp.fix.Hack;

class ScrollListener implements AbsListView.OnScrollListener {
    final CollectionsListFragment fragment;

    ScrollListener(CollectionsListFragment fragmentMock) {
        this.fragment = fragmentMock;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        // State 0 is the idle state, so the first visible position is saved only when scrolling
        // stops. The first child's top offset is refreshed on every state change, and an empty
        // list stores 0.
        if (scrollState == 0) {
            CollectionsListFragment.savedFirstPosition = fragment.listView.getFirstVisiblePosition();
        }
        if (fragment.listView != null) {
            View v = fragment.listView.getChildAt(0);
            CollectionsListFragment.savedTopOffset = v == null ? 0 : v.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
