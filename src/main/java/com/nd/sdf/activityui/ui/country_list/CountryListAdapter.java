/*
 * Adapts a list of area nodes to a list view, showing each node's name in the platform's one-line
 * item layout.
 */
package com.nd.sdf.activityui.ui.country_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

import java.util.ArrayList;

/**
 * The countries to choose from, by name.
 */
public class CountryListAdapter extends BaseAdapter {

    /**
     * setAreaTreeNodes replaces this list, storing an empty list in place of null.
     */
    private ArrayList<AreaTreeNode> mAreaTreeNodes;

    public CountryListAdapter(ArrayList<AreaTreeNode> areaTreeNodes) {
        mAreaTreeNodes = areaTreeNodes;
    }

    /**
     * Does not call notifyDataSetChanged, so the list shows the new nodes only after that is
     * called.
     */
    public void setAreaTreeNodes(ArrayList<AreaTreeNode> areaTreeNodes) {
        mAreaTreeNodes = areaTreeNodes == null ? new ArrayList<AreaTreeNode>() : areaTreeNodes;
    }

    @Override
    public int getCount() {
        return mAreaTreeNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaTreeNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a node when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The cast holds because the root of the
        // platform's simple_list_item_1 is a TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(mAreaTreeNodes.get(position).getAreaName());
        return view;
    }
}
