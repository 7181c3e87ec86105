/*
 * Every widget stays behind this interface: the presenter switches page states through the show
 * methods and hands in its listeners through the setters, so it never touches a view directly.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.List;

/**
 * The keyword search screen as its presenter sees it: the keyword box and its history, the result
 * list with refresh and load-more, and the page states.
 */
public interface KeywordSearchViewDataBridge {

    FragmentActivity getActivity();

    void showLoading();

    void showEmpty();

    void showContent(Object data);

    void showLoadFail();

    void showToast(String message);

    void setRefreshEnable(boolean enable);

    /**
     * Listeners for pull-to-refresh, typing in the keyword box, the search key, history row taps
     * and clearing the history all come from the caller; the screen only attaches them.
     */
    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void dismissRefresh();

    void setTextWatcher(TextWatcher watcher);

    /**
     * With getAdapterCount, this gives the caller the last visible position and the row count to
     * compare, for example 19 against 20 rows, when deciding on load-more.
     */
    int getListLastVisiblePosition();

    ListViewLoadMoreUtil getListViewLoadMoreUtil();

    int getAdapterCount();

    void setOnScrollerListener(AbsListView.OnScrollListener listener);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void setKeywordItemClickListener(SimpleListView.OnItemClickListener listener);

    void setSearchActionListener(TextView.OnEditorActionListener listener);

    void setCleanKeywordHistoryListener(View.OnClickListener listener);

    void showKeywordHistoryList(List<SearchKeywordHistory> keywords);

    void hideKeywordHistoryList();

    void showKeyword(String keyword);

    void hideSoftInput();

    void showRefresh();

    void showBlank();
}
