/*
 * ListView with a pull-down header and a swipe menu on each row. onTouchEvent follows the finger:
 * while the list is at the top it stretches the header by half the pull distance. On release it
 * either starts a refresh or folds the header back, and it starts a load-more when the last row is
 * visible. setAdapter wraps the caller's adapter in SwipeMenuAdapter, which puts each row in a
 * SwipeMenuLayout. stopRefresh and stopLoadMore must be called when the work ends; until then no
 * further refresh or load-more is started.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_collections.ui.widget.pulltorefresh.RefreshTime;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list whose rows swipe left to show a menu (made by the menu creator), with a pull-down header
 * that asks for a refresh and an end of list that asks for more, each only when enabled. The
 * header (one header view) shows when the list was last refreshed.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Told of a tap on a menu button of the row at position (an index into the adapter's items). */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Header container, added as the list's first header view and not selectable.
     */
    LinearLayout mHeaderView;
    /**
     * Holds the refresh-time text; the pull changes this view's layout height, not the
     * container's.
     */
    TextView mHeaderViewContent;
    /**
     * Used as the refresh threshold, with a floor of 60 pixels applied where it is read.
     */
    int mHeaderViewHeight;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    /**
     * True from a triggered refresh until stopRefresh; it blocks new pulls and keeps the header
     * open.
     */
    private boolean mRefreshing;
    /**
     * True from onLoadMore until stopLoadMore; it stops repeated load-more requests.
     */
    private boolean mLoading;
    /**
     * Raw y of the last ACTION_DOWN, or -1 when no gesture is being tracked; moves are ignored
     * while it is -1.
     */
    private float mDownY = -1;
    private IXListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new LinearLayout(context);
        mHeaderViewContent = new TextView(context);
        mHeaderViewContent.setPadding(0, 24, 0, 24);
        mHeaderViewContent.setGravity(android.view.Gravity.CENTER);
        // The text starts at height 0, so the header is hidden until a pull.
        mHeaderView.addView(mHeaderViewContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added with no data and is not selectable. Because it is not one of the
        // adapter's items, SwipeMenuAdapter adds getHeaderViewsCount to row positions.
        addHeaderView(mHeaderView, null, false);
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Replaces the header text directly; stopRefresh saves the time through RefreshTime but does
     * not call this method.
     */
    public void setRefreshTime(String time) {
        mHeaderViewContent.setText(time);
    }

    /** Ends a refresh: the header folds away and the time of this refresh is kept. */
    public void stopRefresh() {
        // Only a refresh that was actually running records its time; a call made when no refresh
        // is running only folds the header.
        if (mRefreshing) {
            mRefreshing = false;
            // The time is stored through RefreshTime as yyyy-MM-dd HH:mm in the default locale;
            // the header text is not updated here.
            RefreshTime.setRefreshTime(getContext(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        }
        // The header folds even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderViewContent.getLayoutParams();
        // Negative heights, which come from pulling upward, are clamped to 0.
        lp.height = Math.max(height, 0);
        mHeaderViewContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw y is in screen coordinates, so the distance does not depend on the list
                // scrolling under the finger.
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header grows only while the first row shows and no refresh is running, by
                // half the finger distance; for example, a 200 px pull opens it 100 px.
                if (mPullRefreshEnable && !mRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0) {
                    setHeaderHeight((int) ((ev.getRawY() - mDownY) / 2));
                }
                break;
            // Any other action, such as up or cancel, is treated as the end of the gesture.
            default:
                // The height is read before anything resets it, so it gives how far the user
                // pulled.
                int pulled = mHeaderViewContent.getLayoutParams().height;
                mDownY = -1;
                // A refresh needs a pull at least as tall as both the measured header height and
                // 60. For example, a 50 px pull with a header height of 40 only folds back,
                // because the larger value, 60, exceeds 50.
                if (mPullRefreshEnable && !mRefreshing && mListener != null && pulled > 0
                        && pulled >= Math.max(mHeaderViewHeight, 60)) {
                    mRefreshing = true;
                    mListener.onRefresh();
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                // Because a header is added, getAdapter returns the header-wrapping adapter, so
                // its count and getLastVisiblePosition both include the header row.
                if (mPullLoadEnable && !mLoading && mListener != null && getAdapter() != null
                        && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    mLoading = true;
                    mListener.onLoadMore();
                }
                break;
        }
        // The event always reaches ListView as well, so scrolling and item handling keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the adapter; any other adapter is wrapped, so getAdapter does not return the
        // caller's object.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /** Wraps every row of the given adapter in a swipe layout with the creator's menu. */
    private class SwipeMenuAdapter extends android.widget.BaseAdapter implements SwipeMenuLayout.OnMenuButtonClickListener {

        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Observers are registered on both adapters, so a data change reported by the caller's
         * adapter reaches the list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mAdapter.unregisterDataSetObserver(observer);
        }

        /**
         * Count, items, ids and view types all come from the wrapped adapter, so recycling follows
         * the caller's view types.
         */
        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views come from this method, so the cast holds; the layout's inner content
            // view is handed back to the caller's adapter for reuse.
            SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
            View content = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (layout == null) {
                // The menu is built only when a new layout is made; recycled layouts keep theirs,
                // so the creator runs once per created row rather than once per bind.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu, this);
            }
            layout.setContentView(content);
            // A recycled row may still be open from an earlier swipe, so it is closed before
            // showing new data.
            layout.close();
            // The tag holds the adapter position that onMenuButtonClick reads back.
            layout.setTag(position);
            final SwipeMenuLayout row = layout;
            // List positions count the header; for example, adapter row 0 is list position 1 with
            // the one refresh header.
            final int listPosition = position + getHeaderViewsCount();
            // performItemClick passes the row layout, the header-shifted position and the id to
            // the list's OnItemClickListener.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(row, listPosition, getItemId(position));
                }
            });
            content.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long click is consumed only when a listener exists and returns true.
                    return getOnItemLongClickListener() != null
                            && getOnItemLongClickListener().onItemLongClick(PullToRefreshSwipeMenuListView.this, row, listPosition, getItemId(position));
                }
            });
            return layout;
        }

        @Override
        public void onMenuButtonClick(SwipeMenuLayout layout, int index) {
            // This is the adapter index stored by setTag, not the list position.
            int position = (Integer) layout.getTag();
            // The menu closes unless a listener returns true; with no listener set it always
            // closes.
            if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(position, layout.getMenu(), index)) {
                layout.close();
            }
        }
    }
}
