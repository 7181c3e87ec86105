/*
 * A single-value enum used as a singleton. getDisplayUri resolves an avatar address: a person's
 * comes from the user cache, keyed by the uid taken from the id, and a group's from its locally
 * stored avatar file. displayAvatar first puts the default image in the view, then lets
 * ImageLoader replace it when an address is found, or cancels any earlier load for that view. The
 * bitmap methods draw only the default avatar. clickAvatar opens the chat through ActivityUtil.
 */
package com.nd.module_im.common.singleton;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.smartcan.accountclient.core.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.core.utils.UriUtil;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Shows the avatars of users and groups: the user's avatar address from the account directory of
 * this device, loaded by the app's image loader; the default avatar when there is none.
 */
public enum AvatarManger {
    instance;

    /** The avatar address of the contact, or null when none is known. */
    public String getDisplayUri(MessageEntity entity, String id) {
        // The person id goes through UriUtil.getUid before the cache lookup. A user missing from
        // the cache falls through to null.
        if (entity == MessageEntity.PERSON && !TextUtils.isEmpty(id)) {
            User user = User.getUserInfoFromCache(UriUtil.getUid(id));
            if (user != null) {
                return user.getAvatar(null, 0);
            }
        }
        // Only all-digit ids reach parseLong. Any other group id, or an entity that is neither a
        // person nor a group, returns null.
        if (entity == MessageEntity.GROUP && !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            nd.sdp.android.im.sdk.group.Group group = nd.sdp.android.im.sdk.group.MyGroups.getInstance()
                    .getLocalGroupByGid(Long.parseLong(id));
            if (group != null && group.getAvatar() != null) {
                return "file://" + group.getAvatar();
            }
        }
        return null;
    }

    /** Shows the contact's avatar in the view; circle asks for the round form of the default. */
    public void displayAvatar(MessageEntity entity, String id, ImageView view, boolean circle) {
        if (view == null) {
            return;
        }
        // The default goes in first, so the view never keeps an earlier contact's image, whether
        // the load is still pending or no address exists.
        view.setImageResource(entity == MessageEntity.GROUP ? R.drawable.im_chat_default_group_avatar
                : R.drawable.im_chat_default_avatar);
        String uri = getDisplayUri(entity, id);
        // Both branches need ImageLoader to be initialised; otherwise the view just keeps the
        // default.
        if (!TextUtils.isEmpty(uri) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri, view);
        } else if (ImageLoader.getInstance().isInited()) {
            // Cancelling stops an earlier request for this view from overwriting the default when
            // it finishes later.
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
    }

    /**
     * The avatar of a conversation's chatter (a group's or a person's) as a bitmap, e.g. for a
     * notification: the default avatar drawn at its size (48dp when it has none).
     */
    public rx.Observable<android.graphics.Bitmap> getAvatarBitmapObservable(
            final nd.sdp.android.im.sdk.im.enumConst.EntityGroupType groupType,
            final android.content.Context context, final String uri) {
        // fromCallable draws lazily, on whichever thread subscribes, each time it is subscribed.
        return rx.Observable.fromCallable(new java.util.concurrent.Callable<android.graphics.Bitmap>() {
            @Override
            public android.graphics.Bitmap call() {
                android.graphics.drawable.Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context,
                        groupType == nd.sdp.android.im.sdk.im.enumConst.EntityGroupType.GROUP
                                ? R.drawable.im_chat_default_group_avatar : R.drawable.im_chat_default_avatar);
                // For example, at density 2.0 the fallback is 96 px for a drawable with no
                // intrinsic size.
                int fallback = (int) (48 * context.getResources().getDisplayMetrics().density);
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height,
                        android.graphics.Bitmap.Config.ARGB_8888);
                // The bounds must match the bitmap, or the drawable would paint at whatever bounds
                // it already had.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new android.graphics.Canvas(bitmap));
                return bitmap;
            }
        });
    }

    /** A click on a chat avatar opens the chat with that person, agent or group. */
    public void clickAvatar(MessageEntity entity, String id, android.content.Context context) {
        // Taps with no entity or an empty id are ignored.
        if (entity == null || TextUtils.isEmpty(id)) {
            return;
        }
        // The conversation id and title are left null. The last flag is true only for groups.
        com.nd.module_im.common.utils.ActivityUtil.goChatActivity(context, id, null, null,
                entity == MessageEntity.GROUP);
    }

    /** The avatar of the chatter as a bitmap (the default avatar of a group or a person). */
    public android.graphics.Bitmap getAvatarBitmap(MessageEntity entity, android.content.Context context, String uri) {
        // Every entity other than GROUP maps to P2P. toBlocking().first() runs the drawing on the
        // calling thread and waits for the bitmap.
        return getAvatarBitmapObservable(entity == MessageEntity.GROUP
                        ? nd.sdp.android.im.sdk.im.enumConst.EntityGroupType.GROUP
                        : nd.sdp.android.im.sdk.im.enumConst.EntityGroupType.P2P, context, uri)
                .toBlocking().first();
    }
}
