/*
 * Turns a list of friends into one-line list rows. Each row shows the friend's remark name or,
 * when that is empty, the name NameCache gives for the friend's user id. setData swaps the list
 * and redraws, and getView tags each row with its friend so a click handler can read the friend
 * back from the view.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.NameCache;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The friends found, one row each: the friend's remark name, else the user's name; the row's tag
 * is its friend.
 */
public class FriendSearchAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty, so getCount returns 0 before setData is first called.
     */
    private List<Friend> mFriends = new ArrayList<>();

    public FriendSearchAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Friend> friends) {
        // A null list is replaced by an empty one, so getCount and getItem never meet null.
        mFriends = friends == null ? new ArrayList<Friend>() : friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFriends.size();
    }

    @Override
    public Friend getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its text and tag are rewritten below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Friend friend = getItem(position);
        String name = friend.getRemarkName();
        if (TextUtils.isEmpty(name)) {
            // A remark name that is null or empty falls back to the cached user name.
            name = NameCache.instance.getName(mContext, friend.getUserId());
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        // Tagging on every call keeps a recycled row from carrying the friend it showed before.
        convertView.setTag(friend);
        return convertView;
    }
}
