/*
 * Connects the study screen's data sources to its view. On construction it shows loading, fires
 * the project-index request and starts the local loader with itself as listener, and it also
 * registers itself for refresh and scroll events. Loader results arrive in onUpdate, which fills
 * the list or shows the empty state and keeps the last list in mStudys for the pinned header. The
 * network observer only stops the refresh spinner or reports a failure. Pull-to-refresh is enabled
 * only while the list sits at its very top.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.view.base.BaseDataBridge;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import rx.Observer;

/**
 * <p>Description:我的学习Presenter层</p>
 */

public class MineStudyPresenter implements IUpdateListener<List<StudyItem>>, AbsListView.OnScrollListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Lets the first empty loader result be ignored, so loading stays visible until a later result
     * arrives.
     */
    private boolean isFirstUpdate = true;
    private BaseDataBridge mDataBridge;
    private MineStudyViewBridge mViewBridge;
    private List<StudyItem> mStudys;

    public MineStudyPresenter(MineStudyViewBridge viewBridge, BaseDataBridge dataBridge) {
        mViewBridge = viewBridge;
        mDataBridge = dataBridge;
        init();
    }

    private void init() {
        mViewBridge.showLoading();
        mDataBridge.requestData(getStudyObserver());
        mDataBridge.loadLocalData(this);
        mViewBridge.setOnRefreshListener(this);
        mViewBridge.setOnScrollerListener(this);
    }

    @Override
    public void onUpdate(List<StudyItem> data) {
        if (data == null) {
            return;
        }
        try {
            // For example, if the first update is empty, the flag is cleared and the method
            // returns with loading still shown. A second empty update then reaches showEmpty.
            if (isFirstUpdate && data.size() == 0) {
                isFirstUpdate = false;
                return;
            } else {
                isFirstUpdate = false;
                mStudys = data;
                if (data.size() == 0 && !isFirstUpdate) {
                    //空态
                    mViewBridge.showEmpty();
                    // With no items there is nothing to refresh into view, so pull-to-refresh is
                    // switched off together with the empty state.
                    mViewBridge.setRefreshEnable(false);
                } else {
                    mViewBridge.showContent(data);
                    // The header listener is registered only after showContent, which guarantees
                    // the adapter exists when getPinnedHeader builds the header holder.
                    mViewBridge.setPinnedHeaderOnHeaderUpdateListener(this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public View getPinnedHeader() {
        return mViewBridge.getPinnedHeaderView();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // firstVisibleGroupPos is used directly as an index into mStudys, which has been checked
        // to be non-empty.
        if (mStudys != null && mStudys.size() > 0) {
            mViewBridge.updatePinnedHeaderView(headerView, firstVisibleGroupPos, mStudys.get(firstVisibleGroupPos));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh only repeats the network request. The spinner is cleared by the observer's
        // onCompleted or onError.
        mDataBridge.requestData(getStudyObserver());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is allowed only when item 0 is visible and its top sits exactly at y 0. If it
        // has scrolled 20px up, getY is -20 and refresh is disabled. When no child view exists,
        // the setting is left unchanged.
        if (firstVisibleItem == 0) {
            View firstView = view.getChildAt(firstVisibleItem);
            if (firstView != null) {
                mViewBridge.setRefreshEnable(firstView.getY() == 0);
            }

        } else {
            mViewBridge.setRefreshEnable(false);
        }
    }

    private Observer getStudyObserver() {
        // Each call builds a new observer, so the initial request and each refresh get their own.
        return new Observer<ProjectIndex>() {
            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // On error the message is shown, the view switches to its failure state, and the
                // spinner stops.
                mViewBridge.showToast(e.getMessage());
                mViewBridge.showLoadFail();
                mViewBridge.dismissRefresh();
            }

            @Override
            public void onNext(ProjectIndex projectIndex) {

            }
        };
    }

}
