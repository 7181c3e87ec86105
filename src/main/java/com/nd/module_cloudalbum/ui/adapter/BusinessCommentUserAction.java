/*
 * Success half of the author lookup started by BusinessCommentUserOnSubscribe; it writes into the
 * holder's name and face views.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import rx.functions.Action1;

/**
 * Shows the comment's author: name and avatar, both or neither.
 */
class BusinessCommentUserAction implements Action1<User> {

    private final BusinessWorksAdapter_waterfall.PhotoViewHolder holder;
    private final Comment comment;

    BusinessCommentUserAction(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void call(User user) {
        // An empty nickname returns before the avatar as well, which keeps name and avatar in
        // step.
        if (user == null || TextUtils.isEmpty(user.getNickName())) {
            return;
        }
        holder.nameView.setText(user.getNickName());
        // The avatar is fetched at size 320 by the author id, which must be numeric text for
        // Long.valueOf.
        ContentServiceAvatarManager.displayAvatar(Long.valueOf(comment.getAuthor()), holder.faceImage, true, CsManager.CS_FILE_SIZE.SIZE_320);
    }
}
