/*
 * Lets ListFragment build its standard layout, then swaps that layout's ListView for the
 * subclass's pull-to-refresh view. The new view goes in at the same position and with the same
 * layout params, so the surrounding layout is unchanged.
 */
package com.nd.android.weiboui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A list fragment whose list is a pull-to-refresh list the subclass makes (its list keeps the id
 * android.R.id.list, so the fragment's adapter and item clicks go to it).
 */
public abstract class PullToRefreshListFragment extends ListFragment {

    protected abstract PullToRefreshBase<ListView> onCreatePullToRefreshListView(LayoutInflater inflater,
                                                                                 Bundle savedInstanceState);

    protected abstract PullToRefreshBase<ListView> createListView(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on the layout from ListFragment holding a ListView with id android.R.id.list; the
        // cast and getParent depend on it.
        ListView listView = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        // Keeping the index and the old layout params puts the new view exactly where the old list
        // sat among its siblings.
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);
        // The old ListView is removed first, so afterwards only the subclass's list carries
        // android.R.id.list.
        parent.addView(onCreatePullToRefreshListView(inflater, savedInstanceState), index, listView.getLayoutParams());
        return layout;
    }
}
