/*
 * Holds the rows in one list owned by the adapter. The list view sets the action, then updateData
 * merges a page in, drops the items isDuplicate matches, reports the new size to the page info and
 * redraws. Subclasses supply isDuplicate and the row views, and mUserMap collects the users their
 * rows show.
 */
package com.nd.sdf.activityui.base.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged list adapter: the list view tells it whether the next page refreshes (99) or extends
 * (98) the list; extending skips items the list already holds.
 */
public abstract class ActComPageCtrlAdapter<T> extends BaseAdapter implements IActLoadDataPageCtrl {

    protected final Context mContext;
    private final IActPageInfo mPageInfo;
    private final List<T> mList = new ArrayList<>();
    /** Users of the rows, by uid, as they become known. */
    protected Map<Long, User> mUserMap = new HashMap<>();
    /**
     * Starts as a refresh, so the first page replaces the empty list.
     */
    private int mAction = 99;

    public ActComPageCtrlAdapter(Context context, IActPageInfo pageInfo) {
        mContext = context;
        mPageInfo = pageInfo;
    }

    /** Whether newItem is one the list holds already as oldItem. */
    protected abstract boolean isDuplicate(T oldItem, T newItem);

    public List<T> getList() {
        return mList;
    }

    public IActPageInfo getPageInfo() {
        return mPageInfo;
    }

    @Override
    public void setAction(int action) {
        mAction = action;
    }

    @Override
    public int getDataSize() {
        return mList.size();
    }

    @Override
    public boolean isShowLoadMoreView() {
        // Without page info the load-more view always shows.
        return mPageInfo == null || mPageInfo.hasNextPage();
    }

    /** Takes a page: it replaces the list on a refresh and is appended on a load-more. */
    public void updateData(List<T> page) {
        if (mAction != 98) {
            mList.clear();
        }
        // pageSize counts the page as received, before duplicates are dropped, so the page info
        // judges the last page by what arrived: 20 items with 3 repeats still report 20.
        int pageSize = 0;
        if (page != null) {
            pageSize = page.size();
            for (T item : page) {
                boolean duplicate = false;
                // Each item is checked against everything held, including items added earlier from
                // the same page, so a repeated item is kept once; after a refresh only repeats
                // within the page are dropped.
                for (T old : mList) {
                    if (isDuplicate(old, item)) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    mList.add(item);
                }
            }
        }
        if (mPageInfo != null) {
            // Reports the size after the merge: 20 held plus 17 new gives 37.
            mPageInfo.onPageLoaded(mList.size(), pageSize);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // Doesn't reset the action or the page info.
        mList.clear();
        notifyDataSetChanged();
    }

    /** Takes the users of the rows once they are known. */
    public void updateUserNickName(Map<Long, User> userMap) {
        if (userMap != null) {
            mUserMap.putAll(userMap);
            notifyDataSetChanged();
        }
    }
}
