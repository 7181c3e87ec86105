/*
 * Debounces search text and shows matching favorites in a nested CollectionsListFragment.
 * onQueryChanged pushes non-empty text into a PublishSubject; once 500 ms pass with no newer text,
 * the latest value reaches SearchQueryAction on the main thread, which calls search. The presenter
 * then answers through onFavoritesLoaded or showError. The result area stays hidden until a search
 * starts, and the nested list is hidden while a request runs and shown again only when results
 * arrive.
 */
package com.nd.module_collections.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.FavoritePresenter;
import com.nd.module_collections.ui.presenter.impl.FavoritePresenterImpl;
import com.nd.module_collections.ui.utils.ErrorHandler2;
import com.nd.module_collections.ui.utils.FavoriteCache;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class CollectionsSearchFragment extends CommonBaseFragment implements FavoritePresenter.FavoritesView {

    private static final String TAG = CollectionsSearchFragment.class.getSimpleName();

    /**
     * Renders the results; a new one is created in each onViewCreated and placed into
     * R.id.flContent.
     */
    public CollectionsListFragment listFragment;

    private String keyword;

    /**
     * Final and never recreated; once onDestroy completes it, further onNext calls emit nothing.
     */
    private final PublishSubject<String> querySubject = PublishSubject.create();

    /**
     * Dropped by search and by onQueryChanged, and rebuilt by onQueryChanged when text arrives.
     */
    private Subscription searchSubscription;

    private FavoritePresenter presenter;

    private ProgressBar progressBar;

    private View emptyView;

    private FrameLayout rootLayout;

    public CollectionsSearchFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a themed wrapper so the layout resolves its attributes from
        // CollectionsModuleTheme whatever the host activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(inflater.getContext(), R.style.CollectionsModuleTheme);
        LayoutInflater localInflater = LayoutInflater.from(contextThemeWrapper);
        rootLayout = (FrameLayout) localInflater.inflate(R.layout.fragment_collectionssearch, container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listFragment = new CollectionsListFragment();
        presenter = new FavoritePresenterImpl(this);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        emptyView = view.findViewById(R.id.ll_search_empty);
        // view is the same layout as rootLayout; it stays hidden until a search makes it visible.
        view.setVisibility(View.GONE);
        // The commit is asynchronous, so listFragment has no views yet right after this line.
        getChildFragmentManager().beginTransaction().replace(R.id.flContent, listFragment).commit();
        subscribeQueries();
    }

    /**
     * debounce passes a query on only after 500 ms without newer text; for example, typing "a" and
     * then "ab" 200 ms apart yields one search, for "ab". Delivery is moved to the main thread
     * because search changes views.
     */
    private void subscribeQueries() {
        searchSubscription = querySubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchQueryAction(this),new SearchErrorAction(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        querySubject.onCompleted();
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }


    public static CollectionsSearchFragment newInstance() {
        return new CollectionsSearchFragment();
    }

    /**
     * Each change first drops the current subscription, which discards any query still waiting in
     * the debounce window, then subscribes again and emits the new text. Empty text hides the
     * progress bar and the whole result area without searching.
     */
    public void onQueryChanged(String newText) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (TextUtils.isEmpty(newText)) {
            progressBar.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
        } else {
            if (searchSubscription == null || searchSubscription.isUnsubscribed()) {
                subscribeQueries();
            }
            querySubject.onNext(newText);
        }
    }

    /**
     * Unsubscribes so no further debounced query runs until onQueryChanged subscribes again. It
     * then shows the progress bar, hides the empty view and the old results, and asks the
     * presenter to search.
     */
    public void search(final String query) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        progressBar.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        getChildFragmentManager().beginTransaction().hide(listFragment).commit();
        keyword = query;
        presenter.search(keyword);
    }


    @Override
    public void showStringMessage(@StringRes int sResId) {

    }

    /**
     * Ends loading by showing the empty view; the nested list stays hidden since search hid it.
     */
    @Override
    public void showError(Throwable e) {
        ErrorHandler2.handleError(getActivity(), e);
        progressBar.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(@StringRes int sResId) {
        Toast.makeText(getActivity(), sResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFavoriteRemoved(Favorite favorite) {

    }

    /**
     * Non-empty results reveal the nested list and replace its contents. Null or empty results
     * show the empty view and leave the list hidden.
     */
    @Override
    public void onFavoritesLoaded(List<Favorite> list) {
        progressBar.setVisibility(View.INVISIBLE);
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            getChildFragmentManager().beginTransaction().show(listFragment).commit();
            listFragment.showFavorites(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "data=" + data + "  requestCode=" + requestCode + "   resultCode=" + resultCode);
        // Ignores results until the nested list is attached. A "favorite" extra is stored as the
        // search favorite before forwarding, so a later onResume of the nested list in the search
        // activity can pass it to the presenter.
        if (listFragment == null || !listFragment.isAdded()) {
            return;
        }
        if (data != null) {
            FavoriteCache.getInstance().setSearchFavorite((Favorite) data.getParcelableExtra("favorite"));
        }
        listFragment.onActivityResult(requestCode, resultCode, data);
    }

}
