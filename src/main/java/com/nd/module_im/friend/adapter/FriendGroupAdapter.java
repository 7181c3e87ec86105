/*
 * Backs a list view of friend groups. The owner supplies the groups, one click listener and the
 * selected position, and toggles edit mode, which refreshes the list at once. setData and
 * setSelectedPosition do not notify, so the caller must call notifyDataSetChanged after them.
 * getView reuses the row view, gives unnamed groups a default label and wires the delete button
 * with the group as its tag.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * The friend groups as rows: in edit mode each row shows a delete button (its tag is the row's
 * group, its click goes to the item click listener); the selected row is marked.
 */
public class FriendGroupAdapter extends BaseAdapter {

    private final Context mContext;
    private List<FriendGroup> mGroups = new ArrayList<>();
    private View.OnClickListener mItemClickListener;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int mSelectedPosition = -1;
    private boolean mEditMode;

    public FriendGroupAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<FriendGroup> groups) {
        // A null list becomes an empty one, so getCount and getView never see null. A given list
        // is kept as it is, not copied.
        mGroups = groups == null ? new ArrayList<FriendGroup>() : groups;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null here instead of throwing.
        return position >= 0 && position < mGroups.size() ? mGroups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mGroups.get(position).getFriendGroupId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_chat_list_item_friend_group, parent, false);
        }
        FriendGroup group = mGroups.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_friend_group_name);
        // An empty or null group name shows the default group label.
        name.setText(TextUtils.isEmpty(group.getFriendGroupName())
                ? mContext.getString(R.string.im_chat_friend_group_default) : group.getFriendGroupName());
        convertView.findViewById(R.id.iv_friend_group_selected)
                .setVisibility(position == mSelectedPosition ? View.VISIBLE : View.GONE);
        View delete = convertView.findViewById(R.id.btn_friend_group_delete);
        // the default group (id 0) cannot be deleted
        delete.setVisibility(mEditMode && group.getFriendGroupId() != 0 ? View.VISIBLE : View.GONE);
        // The tag is refreshed on every bind, so a reused row view always gives the shared
        // listener the group that row now shows.
        delete.setTag(group);
        delete.setOnClickListener(mItemClickListener);
        return convertView;
    }
}
