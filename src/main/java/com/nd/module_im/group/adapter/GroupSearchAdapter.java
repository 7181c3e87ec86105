/*
 * Binds a list of groups to rows of im_chat_group_search_item, showing each group's avatar, name
 * and gid. setData replaces the adapter's own copy of the list and redraws, and rows are keyed by
 * gid.
 */
package com.nd.module_im.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The groups found by a search: avatar, name and number of each.
 */
public class GroupSearchAdapter extends BaseAdapter {

    /**
     * A private copy, so later changes to the caller's list do not reach the rows until setData is
     * called again.
     */
    private final List<Group> mGroups = new ArrayList<>();
    private String mKeyWord;

    public GroupSearchAdapter(String keyWord, List<Group> groups) {
        setData(keyWord, groups);
    }

    public void setData(String keyWord, List<Group> groups) {
        mKeyWord = keyWord;
        mGroups.clear();
        // A null groups list empties the adapter instead of failing.
        if (groups != null) {
            mGroups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the group's gid as the row id rather than the position.
        return mGroups.get(position).getGid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given; every field is set again on each
        // bind, so a reused row shows no stale group.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_group_search_item, parent, false);
        }
        Group group = getItem(position);
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, String.valueOf(group.getGid()),
                (ImageView) convertView.findViewById(R.id.iv_avatar), true);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getGroupName());
        ((TextView) convertView.findViewById(R.id.tv_group_number)).setText(String.valueOf(group.getGid()));
        return convertView;
    }
}
