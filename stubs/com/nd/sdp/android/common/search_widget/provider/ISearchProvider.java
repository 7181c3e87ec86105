// Stand-in for the maker's common search widget SDK (com.nd.sdp.android.common.search_widget), not served by any registry.
package com.nd.sdp.android.common.search_widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.SearchMode;

import java.util.List;

import rx.Observable;

/** A source of search results the widget lists: it fetches a page and makes and binds the rows. */
public interface ISearchProvider<T> {

    String getSearchSourceCode();

    Observable<List<T>> getSearchObservable(ISearchCondition condition);

    int getSectionHeaderStringResId();

    int getSectionFooterStringResId();

    int getItemViewType(T item);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, T item);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    View getSearchNoneView(ViewGroup parent, String keyWord);

    SearchMode getSearchMode();

    void onDestroy();
}
