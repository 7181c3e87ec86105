/*
 * Adds a 40dp avatar above the centered tip when the system message names a user. The tip text
 * still comes from the base class's content observable, and this class only decides whether the
 * avatar shows and whose it is. Until AvatarManger loads a face, the row shows the default circle
 * set in the constructor.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

/**
 * A notification about a person (a system message whose command starts with NTF): the person's
 * avatar above the tip.
 */
public class ChatListItemView_System_P2P extends ChatListItemView_Tip {
    private final ImageView avatarView;

    public ChatListItemView_System_P2P(Context context) {
        super(context);
        avatarView = new ImageView(context);
        // 40dp turned into pixels: at density 2.0 the avatar is 80 by 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // Index 0 puts the avatar before the tip in the vertical layout, so it sits above the
        // text.
        addView(avatarView, 0, new LayoutParams(size, size));
        avatarView.setImageResource(R.drawable.common_ui_avatar_ic_circle_default);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        super.showContent(message);
        String uid = message instanceof ISystemMessage ? MessageUtils.getUid((ISystemMessage) message) : null;
        // A message that is not an ISystemMessage, or one whose uid is null or empty, hides the
        // avatar and loads nothing.
        avatarView.setVisibility(TextUtils.isEmpty(uid) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(uid)) {
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uid, avatarView, true);
        }
    }
}
