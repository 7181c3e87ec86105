/*
 * Extends the base view bridge for the recommend page. It adds the host activity, pinned-header
 * hooks for an expandable list of EleRecommendItem groups, and a child click setter.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;

import java.util.List;

/**
 * The recommend page as its presenter sees it: the grouped recommendations with a pinned group
 * header, and the page states.
 */
public interface RecommendViewBridge extends BaseViewBridge<List<EleRecommendItem>> {

    FragmentActivity getActivity();

    View getPinnedHeaderView();

    /**
     * Receives the header view together with the first visible group's position and item, so the
     * header can show that group.
     */
    void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, EleRecommendItem recommendItem);

    void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener headerUpdateListener);

    void setOnChildClickListener(ExpandableListView.OnChildClickListener listener);
}
