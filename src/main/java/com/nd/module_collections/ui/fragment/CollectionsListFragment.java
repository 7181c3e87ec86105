/*
 * Shows Favorite items in a pull-to-refresh swipe-menu list backed by one shared favorites list,
 * which the adapter, the presenter callbacks and several package-level listener and subscriber
 * classes all read and change. onViewCreated runs initViews before initData because initData needs
 * listView and the favorites list that initViews creates. The presenter reports back through
 * onFavoritesLoaded, onFavoriteRemoved and onFavoriteDeleted. On resume, favorites parked in
 * FavoriteCache are either replayed into the presenter or removed from the list. The scroll
 * position is kept in two static fields that ScrollListener writes and onResume restores.
 */
package com.nd.module_collections.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.adapter.CollectionAdapter;
import com.nd.module_collections.ui.presenter.FavoritePresenter;
import com.nd.module_collections.ui.presenter.impl.FavoritePresenterImpl;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ErrorHandler2;
import com.nd.module_collections.ui.utils.FavoriteCache;
import com.nd.module_collections.ui.widget.PullToRefreshSwipeMenuListView;
import com.nd.module_collections.ui.widget.pulltorefresh.RefreshTime;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class CollectionsListFragment extends CommonBaseFragment implements View.OnClickListener,FavoritePresenter.MessageView,FavoritePresenter.FavoritesView, PullToRefreshSwipeMenuListView.IXListViewListener {

    private View rootView;

    PullToRefreshSwipeMenuListView listView;

    public CollectionAdapter adapter;

    /**
     * Changed in place by onFavoritesLoaded, removeFavorite and FavoriteSubscriber, each followed
     * by an adapter refresh; showFavorites replaces the reference outright.
     */
    List<Favorite> favorites;

    HashMap<Integer,Favorite> favoriteById;

    /**
     * -1 means no row is selected; onClick reads it for the transmit button.
     */
    int selectedPosition = -1;

    private View transmitView;

    View deleteView;

    private View menuView;

    private Handler handler;

    private SwipeMenuCreator menuCreator;

    /**
     * Set only in initData, so it stays null until the view has been created; onDestroy checks for
     * that.
     */
    FavoritePresenter presenter;

    public CollectionsListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collections_list, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }


    /**
     * Used by CollectionsSearchFragment to show search results. It swaps in the given list and a
     * fresh adapter, and the listeners attached in initViews stay on listView.
     */
    public void showFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
        adapter = new CollectionAdapter(getActivity(), this.favorites);
        listView.setAdapter(adapter);

    }

    /**
     * Must run before initData: it creates the favorites list and the handler that onRefresh and
     * onLoadMore post to. Pull refresh and load more are both switched off here, so the refresh
     * callbacks fire only if something turns them back on.
     */
    public void initViews() {
        menuView = rootView.findViewById(R.id.rl_collectionslist_menu);
        transmitView  = rootView.findViewById(R.id.iv_collectionslist_menu_transmit);
        deleteView  = rootView.findViewById(R.id.iv_collectionslist_menu_delete);
        transmitView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.lv_collectionslist);
        favorites = new ArrayList<>();
        favoriteById = new HashMap<>();
        handler = new Handler();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(scrollListener);
        menuCreator = new DeleteMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }



    /**
     * Builds the adapter over the still-empty list from initViews. The presenter receives this
     * fragment as both its message view and its favorites view, and its results later fill that
     * same list through onFavoritesLoaded.
     */
    public void initData() {
        adapter = new CollectionAdapter(getActivity(),favorites);
        listView.setAdapter(adapter);
        presenter = new FavoritePresenterImpl(this,this);
    }



    /**
     * Hands favorites to the adapter, shows the stored refresh time, and stops both the refresh
     * indicator and the load-more indicator.
     */
    public void finishRefresh() {
        adapter.setFavorites(favorites);
        adapter.notifyDataSetChanged();
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Runs RefreshRunnable two seconds later on the handler created in initViews.
        handler.postDelayed(new RefreshRunnable(this),2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new LoadMoreRunnable(this),2000);
    }

    /**
     * Converts an adapter position into a child index by subtracting the first visible position
     * and adding one more child; for example, position 5 with first visible position 3 animates
     * child 3. A row off screen has no child, so nothing animates. The 100 ms slide moves the row
     * left by its own measured width, and SlideOutAnimationListener receives the original
     * position.
     */
    public void slideOutItem(final int position) {
        View deleteView = listView.getChildAt(position-listView.getFirstVisiblePosition()+1);
        if (deleteView != null) {
            TranslateAnimation animation = new TranslateAnimation(0, -deleteView.getMeasuredWidth(), 0, 0);
            animation.setDuration(100);
            animation.setAnimationListener(new SlideOutAnimationListener(this, position));
            deleteView.startAnimation(animation);
        }
    }

    /**
     * Transmit forwards the favorite at selectedPosition. Delete only opens the confirmation
     * dialog, whose click listeners take it from there.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_collectionslist_menu_transmit == id) {
            presenter.forward(getActivity(),favorites.get(selectedPosition));
        } else if (R.id.iv_collectionslist_menu_delete == id) {
            showDeleteConfirm();
        }
    }

    AlertDialog longClickDialog;


    /**
     * Each call builds a new dialog and overwrites longClickDialog, so dismissLongClickMenu
     * reaches only the most recent one. The forward entry is shown and wired only when
     * CommonUtils.canForward() returns true.
     */
    public void showLongClickMenu() {
        longClickDialog = new AlertDialog.Builder(getActivity()).create();
        longClickDialog.show();
        //注意，必须在dialog.show();后面
        Window window = longClickDialog.getWindow();
        //设置弹出框加载的布局
        window.setContentView(R.layout.layout_longclick_menu);
        View deleteView = window.findViewById(R.id.tv_longlclick_delete);
        deleteView.setOnClickListener(new LongClickDeleteListener(this));
        TextView forwardView = (TextView) window.findViewById(R.id.tv_longclick_forward);
        if (CommonUtils.canForward()) {
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setOnClickListener(new LongClickForwardListener(this));
        } else {
            forwardView.setVisibility(View.GONE);
        }
        longClickDialog.setCancelable(true);
    }


    public void dismissLongClickMenu() {
        if (longClickDialog != null) {
            longClickDialog.dismiss();
        }
    }


    Dialog deleteDialog;
    /**
     * Builds a fresh dialog on each call. The width is read from the default display after show(),
     * which makes the dialog span the whole screen width before the inflated layout with its
     * delete and cancel handlers is installed.
     */
    public void showDeleteConfirm() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_deleteconfirm_dialog, null);
        layout.findViewById(R.id.tv_deleteconfirm_delete).setOnClickListener(new DeleteConfirmClickListener(this));
        layout.findViewById(R.id.tv_deleteconfirm_cancel).setOnClickListener(new DeleteCancelClickListener(this));
        deleteDialog = new Dialog(getActivity(),R.style.CollectionsCustomDialog);
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        Window dialogWindow = deleteDialog.getWindow();
        //出入动画
        dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        //设置宽度
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = deleteDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕的1.0
        deleteDialog.getWindow().setAttributes(p);     //设置生效
        deleteDialog.setContentView(layout);
    }

    @Override
    public void showStringMessage(@StringRes int sResId) {

    }

    @Override
    public void showError(Throwable e) {
        ErrorHandler2.handleError(getActivity(),e);
    }

    @Override
    public void showToast(@StringRes int sResId) {
        Toast.makeText(getActivity(),sResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not touch favorites itself. indexOf finds the row through Favorite equality, and the
     * resulting index goes to slideOutItem for the animation.
     */
    @Override
    public void onFavoriteRemoved(Favorite favorite) {
        int position = favorites.indexOf(favorite);
        slideOutItem(position);
    }

    /**
     * Replaces the contents rather than the reference, so the adapter built in initData keeps
     * rendering the same list object.
     */
    @Override
    public void onFavoritesLoaded(List<Favorite> data) {
        favorites.clear();
        favorites.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 with RESULT_OK carries a "position" extra. The bounds check skips a missing
        // value (-1) and stale indexes; for example, position 4 in a 3-item list is ignored.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            int position = data.getIntExtra("position",-1);
            if (position >= 0 && favorites != null && position < favorites.size()) {
                favorites.remove(position);
                adapter.setFavorites(favorites);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replays work parked in FavoriteCache while another screen was in front. In the list
     * activity, a single pending favorite goes to the presenter and a batch of pending favorites
     * is removed locally. In the search activity, only the search favorite is replayed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            if (getActivity() instanceof CollectionsListActivity) {
                Favorite favorite = FavoriteCache.getInstance().getPendingFavorite();
                if (favorite != null) {
                    presenter.handleFavorite(favorite);
                }
                List<Favorite> favorites = FavoriteCache.getInstance().getPendingFavorites();
                if (favorites != null && !favorites.isEmpty()) {
                    removeFavorites(favorites);
                }
            } else if (getActivity() instanceof CollectionsSearchActivity) {
                Favorite favorite = FavoriteCache.getInstance().getSearchFavorite();
                if (favorite != null) {
                    presenter.handleFavorite(favorite);
                }
            }

        }
        // Both saved values must be non-negative, so a first row partly scrolled off (negative
        // top) skips the restore. The pixel offset is applied only on Lollipop and later; older
        // versions restore the row alone.
        if (listView != null && savedFirstPosition >= 0 && savedTopOffset >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
            } else {
                listView.setSelection(savedFirstPosition);
            }
        }
    }


    /**
     * Removes the favorite by favId, then clears the cache slot that matches the host activity. In
     * the search activity the deleted favorite is stored again as the search favorite, which a
     * later onResume there hands back to the presenter.
     */
    @Override
    public void onFavoriteDeleted(Favorite favorite) {
        if (isAdded()) {
            if (getActivity() instanceof CollectionsListActivity) {
                removeFavorite(favorite);
                FavoriteCache.getInstance().clearPendingFavorite();
            } else if (getActivity() instanceof CollectionsSearchActivity) {
                removeFavorite(favorite);
                FavoriteCache.getInstance().clearSearchFavorite();
                FavoriteCache.getInstance().setSearchFavorite(favorite);
            }
        }
    }

    /**
     * Static, so every instance of this fragment shares them, including the one nested in
     * CollectionsSearchFragment; ScrollListener writes them.
     */
    static int savedFirstPosition;
    static int savedTopOffset;
    /**
     * Created at construction with a reference to this fragment and attached to listView in
     * initViews.
     */
    private View.OnTouchListener touchListener = new ListTouchListener(this);

    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    /**
     * Observable.from emits synchronously here, so FavoriteSubscriber removes each match by favId
     * before this returns. On completion it refreshes the adapter once and clears the pending
     * batch in FavoriteCache.
     */
    public void removeFavorites(List<Favorite> favorites) {
        Observable<Favorite> observable = Observable.from(favorites);
        observable.subscribe(new FavoriteSubscriber(this));
    }


    /**
     * Has an effect only when hosted by the search activity; otherwise the call does nothing.
     */
    public void cacheFavorite(Favorite favorite) {
        if (isAdded() && getActivity() instanceof CollectionsSearchActivity) {
            FavoriteCache.getInstance().setSearchFavorite(favorite);
        }

    }

    /**
     * Matches by favId instead of object identity, so every entry with that id is dropped. A null
     * argument is ignored, but a favorite with a null id would throw at equals.
     */
    public void removeFavorite(Favorite favorite) {
        if (favorite != null) {
            Iterator<Favorite> iterator = favorites.iterator();
            while (iterator.hasNext()) {
                Favorite favorite1 = iterator.next();
                if (favorite.getFavId().equals(favorite1.getFavId())) {
                    iterator.remove();
                }
            }
            adapter.setFavorites(favorites);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before initData has run.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private final int pageSize = 100;

    /**
     * Assumes the host is CollectionsListActivity, because of the cast. With an empty adapter it
     * asks that activity to show its empty view, unless the activity is already finishing.
     */
    public void finishIfEmpty() {
        if (adapter != null && adapter.getCount() == 0) {
            CollectionsListActivity activity = (CollectionsListActivity) getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.showEmptyView(true);
            }

        }
    }

}
