/*
 * Builds the parts of a system notification for one incoming message as four Rx sources: large
 * icon, body text, title and an intent that opens the chat. It then merges them into one map keyed
 * "content", "intent", "title" and "large_icon". Subclasses supply the body text and the chat
 * screen class. The shared code looks up the message's conversation to derive the avatar and the
 * intent. Each built-in source does its work only when subscribed, on the subscribing thread,
 * because no scheduler is applied here.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.notification.IMsgNotification;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func4;

public abstract class BaseMsgNotification implements IMsgNotification {
    /**
     * Message this notification describes; every source reads its conversation id, so it is
     * dereferenced on each subscription.
     */
    protected ISDPMessage mMessage;

    public BaseMsgNotification(ISDPMessage msg) {
        mMessage = msg;
    }

    @Override
    public Observable<ArrayMap<String, Object>> getNotificationInfo(final Context context) {

        Observable<CharSequence> content = getContent(context);
        Observable<CharSequence> title = getTitle(context);
        Observable<Intent> intent = getIntent(context);
        Observable<? extends Bitmap> bitmap = getLargeIcon(context);
        // The built-in sources each emit one item and then complete, so combineLatest calls the
        // combiner only after all four have emitted. A subclass getContent that emits several
        // times yields one map per emission, each reusing the last icon, title and intent.
        Observable<ArrayMap<String, Object>> o = Observable.combineLatest(bitmap, content, title, intent,
                new Func4<Bitmap, CharSequence, CharSequence, Intent, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(Bitmap bitmap, CharSequence charSequence, CharSequence charSequence2, Intent intent) {
                        // A new map is built for each emission, so maps already handed to
                        // subscribers are not modified by later ones.
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("content", charSequence);
                        map.put("intent", intent);
                        map.put("title", charSequence2);
                        map.put("large_icon", bitmap);
                        return map;
                    }
                });
        return o;
    }

    /**
     * Resolves the message's conversation to get the chatter URI, then asks ActivityUtil for an
     * intent aimed at the class returned by getChatClass, with that URI and the conversation id
     * and a null third argument.
     */
    protected Observable<Intent> getIntent(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Intent>() {
            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                String conversationId = mMessage.getConversationId();
                IConversation conversation = _IMManager.instance.getConversation(conversationId);
                String chatterURI = conversation.getChatterURI();
                Class<?> clazz = getChatClass();
                Intent intent = ActivityUtil.getChatIntent(context, chatterURI, conversationId, null, clazz);
                subscriber.onNext(intent);
                subscriber.onCompleted();
            }
        });
    }

    private Observable<? extends Bitmap> getLargeIcon(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                MessageUtils.isGroupMessage(mMessage);
                String conversationId = mMessage.getConversationId();
                IConversation conversation = _IMManager.instance.getConversation(conversationId);
                String chatterURI = conversation.getChatterURI();
                MessageEntity entity = conversation.getChatterEntity();
                // First attempt: the avatar AvatarManger returns for this chatter entity and URI.
                Bitmap displayBitmapFinal = AvatarManger.instance.getAvatarBitmap(entity, context, chatterURI);
                // A null or recycled bitmap cannot be shown, so the avatar's display URI is
                // evicted from ImageLoader's memory cache before one retry, and the retry is not
                // served that cached entry.
                if (null == displayBitmapFinal || displayBitmapFinal.isRecycled()) {
                    String imgUri = AvatarManger.instance.getDisplayUri(entity, chatterURI);
                    com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(imgUri, ImageLoader.getInstance().getMemoryCache());
                    displayBitmapFinal = AvatarManger.instance.getAvatarBitmap(entity, context, chatterURI);
                }

                if (null == displayBitmapFinal || displayBitmapFinal.isRecycled()) {
                    // Last resort is the bundled default circle drawable, read as a
                    // BitmapDrawable, so the icon source still emits a bitmap instead of null.
                    displayBitmapFinal = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.contentservice_ic_circle_default)).getBitmap();
                }

                subscriber.onNext(displayBitmapFinal);
                subscriber.onCompleted();
            }
        });
    }

    protected Observable<CharSequence> getTitle(final Context context) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // The unread count is read at subscription time and formatted into
                // im_chat_notify_remain. For example, 3 unread messages put 3 into the string's
                // placeholder.
                int unReadMsgCount = ConversationUtils.getUnreadMessageCount();
                CharSequence title = context.getString(R.string.im_chat_notify_remain, unReadMsgCount);
                subscriber.onNext(title);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public ISDPMessage getMessage() {
        return mMessage;
    }

    /**
     * Screen class that getIntent puts into the chat intent; it is called each time that source is
     * subscribed.
     */
    protected abstract Class<?> getChatClass();

    /**
     * Body text of the notification; each of its emissions produces one map in
     * getNotificationInfo.
     */
    protected abstract Observable<CharSequence> getContent(final Context context);
}
