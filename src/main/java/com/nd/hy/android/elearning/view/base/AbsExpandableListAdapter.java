/*
 * Base for ExpandableListView adapters. The groups come from one stored list; child lookup, child
 * counts and row views come from subclasses.
 */
package com.nd.hy.android.elearning.view.base;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list adapter whose groups are the given items; subclasses give each group's
 * children and make the rows.
 */
public abstract class AbsExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

    private List<G> mData;

    public AbsExpandableListAdapter(List<G> data) {
        // Kept by reference, with null replaced by an empty list so getGroupCount and isEmpty
        // never fail.
        mData = data != null ? data : new ArrayList<G>();
    }

    public List<G> getData() {
        return mData;
    }

    /**
     * Replaces the groups and redraws the list.
     */
    public void setData(List<G> data) {
        mData = data != null ? data : new ArrayList<G>();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only their position within the group, so children of different groups
        // share ids. hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Looks at groups only, so groups that have no children still make the list non-empty.
        return mData.isEmpty();
    }
}
