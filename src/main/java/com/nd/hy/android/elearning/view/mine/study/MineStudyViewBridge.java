/*
 * Extends the base view bridge with the pinned-header hooks a presenter needs for an expandable
 * study list, plus a scroll listener setter.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.view.View;
import android.widget.AbsListView;

import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;

import java.util.List;

/**
 * The "my study" screen as its presenter sees it: the study list with a pinned group header.
 */
public interface MineStudyViewBridge extends BaseViewBridge<List<StudyItem>> {

    View getPinnedHeaderView();

    /**
     * Receives the header view together with the first visible group's position and StudyItem, so
     * the header can show that group.
     */
    void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, StudyItem studyItem);

    void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener onHeaderUpdateListener);

    void setOnScrollerListener(AbsListView.OnScrollListener onScrollListener);
}
