/*
 * Turns a list of group members into list rows, each showing an avatar and a display name. getView
 * reuses rows through a Holder kept on the view tag and loads the avatar by member URI. It builds
 * the label from the member's note, or from the NameCache name when the note is empty, and adds a
 * parenthesized role suffix for owners and admins. The list is held by reference, not copied, so
 * changes to it appear once the list view asks the adapter again.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchMemberAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<GroupMember> mGroupMembersList;
	private final static String TAG = SearchMemberAdapter.class.getSimpleName();

	/**
	 * Being private, this constructor stops callers from building an adapter with no context or
	 * list.
	 */
	@SuppressWarnings("unused")
	private SearchMemberAdapter() {
	}

	public SearchMemberAdapter(Context context, List<GroupMember> groupMemberList) {
		mContext = context;
		mGroupMembersList = groupMemberList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return (mGroupMembersList != null) ? mGroupMembersList.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// Returns null instead of throwing when the list is null or the index is at or past the
		// end.
		return mGroupMembersList != null && index < mGroupMembersList.size() ? mGroupMembersList.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (mGroupMembersList == null || index > mGroupMembersList.size()) {
			return null;
		}

		StringBuilder nameShow = new StringBuilder();
		Holder holder = null;
		// On first use a row inflates the layout and caches its two child views in a Holder on the
		// view tag; recycled rows read that Holder back and skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.im_chat_group_members_search_item, null);
			holder.mIvGroupMemberHeadImage = (ImageView)convertView.findViewById(R.id.group_member_head_image);
			holder.mTvGroupMemberName = (TextView)convertView.findViewById(R.id.group_member_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}

		// 显示头像
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON,mGroupMembersList.get(index).getUri(), holder.mIvGroupMemberHeadImage, true);

		// 人员名称（优先显示备注，备注为空再显示原名称）
		String name;
		// TextUtils.isEmpty treats a null note as empty too, so both cases fall back to the
		// NameCache lookup by the member's URI.
		if (TextUtils.isEmpty(mGroupMembersList.get(index).getNote())) {
			name = NameCache.instance.getName(mContext, mGroupMembersList.get(index).getUri());
		} else {
			name = mGroupMembersList.get(index).getNote();
		}
		nameShow.append(name);

		// For example, an owner named Ann gets Ann, then the open-parenthesis string, the owner
		// string and the close-parenthesis string; members with neither role keep the bare name.
		if (mGroupMembersList.get(index).getRole() == GroupMemberRole.GroupMemberRoleOwner) {
			nameShow.append(mContext.getString(R.string.im_chat_open_parenthesis));
			nameShow.append(convertView.getContext().getString(R.string.im_chat_group_owner));
			nameShow.append(mContext.getString(R.string.im_chat_close_parenthesis));
		} else if (mGroupMembersList.get(index).getRole() == GroupMemberRole.GroupMemberRoleAdmin) {
			nameShow.append(mContext.getString(R.string.im_chat_open_parenthesis));
			nameShow.append(convertView.getContext().getString(R.string.im_chat_group_administrator));
			nameShow.append(mContext.getString(R.string.im_chat_close_parenthesis));
		}

		holder.mTvGroupMemberName.setText(nameShow.toString());

		return convertView;
	}

	/**
	 * Per-row view references, so getView does not search the layout again for recycled rows.
	 */
	static class Holder {
		ImageView mIvGroupMemberHeadImage;
		TextView mTvGroupMemberName;
	}
}
