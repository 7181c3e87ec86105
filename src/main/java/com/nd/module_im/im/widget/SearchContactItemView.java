/*
 * Renders one contact search result row. updateContent shows the avatar, name, contact kind, id
 * and last-message preview of a RecentConversation, and tapping the row or the avatar passes the
 * click to that conversation. The row keeps the last conversation given to it, so updateContent
 * must run before any click.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchContactItemView extends RelativeLayout implements View.OnClickListener{
	
	private ImageView mContactPic;
	private TextView mContactName;
	private TextView mContactNo;
	private TextView mContactType;
	private TextView mContactAdd;
	private View mRoot;
	private Context mContext;
	private RecentConversation mSearchResult;

	public SearchContactItemView(Context context) {
		super(context);
		mContext = context;
		EmotionManager.getInstance().initData(mContext);
		init();
	}
	
	private void init() {
		// Inflating into this view with the module theme makes the layout's views children of this
		// row, so findViewById on mRoot finds them.
		mRoot = StyleUtils.getThemeInflater(getContext(), R.style.im_chat_IMModuleTheme)
		        .inflate(R.layout.im_chat_search_contact_item, this);
		mContactPic = (ImageView)mRoot.findViewById(R.id.civ_contact_pic);
		mContactName = (TextView)mRoot.findViewById(R.id.tv_contact_name);
		mContactNo = (TextView)mRoot.findViewById(R.id.tv_contact_no);
		mContactType= (TextView)mRoot.findViewById(R.id.tv_contact_type);
		mContactAdd = (TextView)mRoot.findViewById(R.id.tv_contact_additional);

		mRoot.setOnClickListener(this);
		mContactPic.setOnClickListener(this);
	}

	public void updateContent(RecentConversation searchResult) {
		mSearchResult = searchResult;
		searchResult.showAvatar(mContactPic);
		//set name
		String name;
		// An empty contact id shows a fixed placeholder instead of calling getName.
		if(TextUtils.isEmpty(searchResult.getContactId())){
			name = "unknown contact";
		}else {
			name = searchResult.getName(getContext()).toString();
		}
		
		mContactName.setText(name);
		
		//set Type & No
		String type;
		// Groups show only the group label and hide the id. Other ids are classified through
		// MessageEntity as either system agents or persons, and their id is shown in brackets, so
		// id 123 becomes (123).
		if (ConversationUtils.isGroupConversation(searchResult.conversationId)) {
		    mContext.getString(R.string.im_chat_contact_group);
			type = mContext.getString(R.string.im_chat_contact_group);
			mContactNo.setVisibility(View.GONE);
		} else {
			// This is always false here, because the group case took the other branch.
			boolean isGroup = ConversationUtils.isGroupConversation(searchResult.conversationId);
			MessageEntity entity = MessageEntity.getType(searchResult.getContactId(),isGroup);
			if(entity != null && (entity.equals(MessageEntity.FRIEND_AGENT) || entity.equals(MessageEntity.GROUP_AGENT)) ){
				type = mContext.getString(R.string.im_chat_contact_system);
			}else{
				type = mContext.getString(R.string.im_chat_contact_person);
			}
			mContactNo.setVisibility(View.VISIBLE);
			mContactNo.setText("(" + searchResult.getContactId()+ ")");
		}
		mContactType.setText(type);
		// The preview is sized to the text size of the additional-info view, in pixels cast to
		// int.
		mContactAdd.setText(searchResult.getLastMsg(getContext(), (int) mContactAdd.getTextSize()));
	}

	@Override
	public void onClick(View v) {
		// Relies on updateContent having already set mSearchResult.
		mSearchResult.onClick(getContext());
	}

}
