/*
 * Builds a confirmation dialog for forwarding a message to a user or a group. The constructor
 * checks its inputs, sets the message from the raw contact id, wires OK and Cancel to the
 * Callback, and registers a dismiss listener. setDisplay subscribes to ContactCacheManager for the
 * display name. It then rewrites the message on the builder and, once create has run, on the
 * dialog itself. Dismissing the dialog ends that subscription.
 */
package com.nd.module_im.group.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscriber;
import rx.Subscription;

/**
 * 转发消息的Dialog类
 */
public class TransmitMsgDialog extends AlertDialog.Builder {

    /**
     * Pending display-name lookup. It is set to null when the lookup completes or fails, and
     * unsubscribed on dismiss or on a new setDisplay call.
     */
    private Subscription mGetNameSub;
    private Context mContext;
    /**
     * Set only by create, so a name that arrives before create changes just the builder's stored
     * message.
     */
    private AlertDialog mDialog;

    private String mContactId;
    private EntityGroupType mEntityGroupType;

    /**
     * 获得Dialog实例
     *
     * @param savedInstanceState Bundle
     * @param context            Context 上下文环境
     * @param sendToId           String 发送目标的ID
     * @param conversationId     String 会话的Id
     * @param entityGroupType    会话种类
     * @param callback           Callback 确认或取消转发后的回调函数
     * @throws IllegalArgumentException
     */
    public TransmitMsgDialog(Context context, Bundle savedInstanceState, String sendToId, String conversationId, EntityGroupType entityGroupType, final Callback callback) throws IllegalArgumentException {
        super(context);
        // A null target id, entity type or context is rejected with IllegalArgumentException
        // before any state is stored.
        if (context == null || sendToId == null || entityGroupType == null) {
            throw new IllegalArgumentException();
        }
        this.mContactId = sendToId;
        this.mContext = context;
        this.mEntityGroupType = entityGroupType;
        // The message shows the raw id first and is updated when the display name arrives.
        setDisplay();
        setListener(callback);
        setTitle(R.string.im_chat_forward_msg);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (mGetNameSub != null) {
                    mGetNameSub.unsubscribe();
                }
            }
        });
    }


    /**
     * 设置Dialog显示的内容
     */
    public void setDisplay() {
        // Cancels an earlier lookup so its late result cannot overwrite the message for the
        // current request.
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }

        String uri = mContactId;
        ContactCacheType cacheType;
        // Only GROUP conversations look up a group name; every other entity type is looked up as a
        // user.
        if (mEntityGroupType.equals(EntityGroupType.GROUP)) {
            cacheType = ContactCacheType.GROUP;
        } else {
            cacheType = ContactCacheType.USER;
        }
        setMessage(String.format(mContext.getResources().getString(R.string.im_chat_confirm_forward_to), uri));
        mGetNameSub = ContactCacheManager.getInstance().getDisplayName(cacheType, uri).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {
                mGetNameSub = null;
            }

            @Override
            public void onError(Throwable e) {
                mGetNameSub = null;
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // A null or empty name falls back to the raw id, so the confirm text still shows
                // something readable.
                String displayText = uri;
                if (!TextUtils.isEmpty(charSequence)) {
                    displayText = charSequence.toString();
                }
                // Both the builder's stored message and any dialog already created are updated.
                String message = String.format(TransmitMsgDialog.this.mContext.getResources().getString(R.string.im_chat_confirm_forward_to), displayText);
                setMessage(message);
                if (mDialog != null) {
                    mDialog.setMessage(message);
                }
            }
        });
    }

    @Override
    public AlertDialog create() {
        // Keeps the created dialog so a display name that arrives after create still updates the
        // visible message.
        mDialog = super.create();
        return mDialog;
    }

    /**
     * 设置监听button
     */
    public void setListener(final Callback callback) {
        setNegativeButton(R.string.im_chat_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback runs before dismiss. dismiss then fires the dismiss listener, which
                // ends any pending lookup.
                callback.onResult(false);
                dialog.dismiss();
            }
        });
        setPositiveButton(R.string.im_chat_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 消失监听器
     *
     * @param onDismissListener onDismissListener接口
     */
    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Passes straight through to the builder. The constructor's own call registers the
        // unsubscribe listener, and a later call replaces it.
        return super.setOnDismissListener(onDismissListener);
    }

    /**
     * 确认转发的回调函数
     */
    public static interface Callback {
        /**
         * 用户确认或取消转发的回调
         *
         * @param bool boolean 是否确认转发
         */
        public void onResult(boolean bool);
    }

}
