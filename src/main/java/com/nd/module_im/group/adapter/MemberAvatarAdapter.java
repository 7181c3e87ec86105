/*
 * Binds group members to grid cells of im_chat_item_member_avatar, each showing the person's
 * avatar and the name NameCache gives for the member's uri. It keeps the very list object it was
 * given, so the caller must call notifyDataSetChanged after changing that list.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The avatars and names of a group's members, for a grid.
 */
public class MemberAvatarAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * May be null; getCount then reports zero so the grid stays empty.
     */
    private final List<GroupMember> mMembers;

    public MemberAvatarAdapter(Context context, List<GroupMember> members) {
        mContext = context;
        mMembers = members;
    }

    @Override
    public int getCount() {
        return mMembers == null ? 0 : mMembers.size();
    }

    @Override
    public GroupMember getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when members are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given; avatar and name are set on every bind, so no
        // earlier member's data remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_chat_item_member_avatar, parent, false);
        }
        GroupMember member = getItem(position);
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, member.getUri(),
                (ImageView) convertView.findViewById(R.id.iv_member_avatar), true);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(
                NameCache.instance.getName(mContext, member.getUri()));
        return convertView;
    }
}
