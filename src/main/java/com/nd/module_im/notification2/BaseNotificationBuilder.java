/*
 * Assembles the data for one message's system notification as a string-keyed map. loadNotification
 * combines five streams with combineLatest: avatar bitmap, content text, chat intent, vibrate
 * setting and sound setting. A map is emitted once every source has produced a value, and again
 * whenever any source emits later, for example when the vibrate or sound setting changes.
 * Subclasses supply the content text and the chat screen class, and may override createChatIntent.
 */
package com.nd.module_im.notification2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.singleton.ChatConfigManager;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.notification.NotificationDataSource;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func5;

abstract public class BaseNotificationBuilder implements NotificationDataSource {

    protected ISDPMessage message;

    public BaseNotificationBuilder(ISDPMessage message) {
        this.message = message;
    }

    @Override
    public Observable<ArrayMap<String, Object>> loadNotification(final Context context) {
        // combineLatest emits nothing until each of the five sources has emitted at least once, so
        // a source that completes without a value prevents any map from being produced.
        return Observable.combineLatest(
                loadAvatarBitmap(context),
                buildContent(context),
                createChatIntent(context),
                ChatConfigManager.getInstance().observeVibrate(),
                ChatConfigManager.getInstance().observeSound(),
                new Func5<Bitmap, CharSequence, Intent, Boolean, Boolean, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(Bitmap bitmap,
                                                         CharSequence content,
                                                         Intent chatIntent,
                                                         Boolean isShake,
                                                         Boolean isSound) {
                        ArrayMap<String, Object> parameters = new ArrayMap<>();
                        parameters.put("content", content);
                        parameters.put("intent", chatIntent);
                        parameters.put("large_icon", bitmap);
                        parameters.put("is_vibrate", isShake);
                        // When sound is off the "is_sound" key is left out rather than set to
                        // false, so readers must treat a missing key as silent.
                        if (isSound)
                            parameters.put("is_sound", Uri.parse(
                                    "android.resource://" + context.getPackageName() + "/"
                                            + R.raw.breeding));
                        return parameters;
                    }
                });
    }

    protected Observable<Intent> createChatIntent(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Intent>() {
            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                // The conversation is resolved at subscription time, and exactly one intent is
                // emitted before completion. It is built from the chatter URI and the conversation
                // id, and its target class comes from getChatClass2.
                String cid = message.getConversationId();
                IConversation conv = _IMManager.instance.getConversation(cid);
                String uri = conv.getChatterURI();
                Class whichClass = getChatClass2();
                subscriber.onNext(ActivityUtil.getChatIntent(context, uri, cid,
                        null, whichClass));
                subscriber.onCompleted();
            }
        });
    }
    /**
     * 加载头像信息
     */
    private Observable<? extends Bitmap> loadAvatarBitmap(Context context) {
        //获取Message对应的信道的EntityGroupType
        String cid = message.getConversationId();
        // Unlike the intent, the avatar's conversation lookup runs immediately when
        // loadNotification is called, not when the result is subscribed to.
        IConversation conv = _IMManager.instance.getConversation(cid);
        EntityGroupType groupType = EntityGroupType.getType(conv.getEntityGroupTypeValue());

        String uri = conv.getChatterURI();

        //根据groupType匹配相关头像
        return AvatarManger.instance.getAvatarBitmapObservable(groupType, context, uri);
    }

    /**
     * Supplies the target class that the default createChatIntent passes to
     * ActivityUtil.getChatIntent.
     */
    abstract protected Class<?> getChatClass2();

    /**
     * The returned stream must emit at least once, or loadNotification never produces a map.
     */
    abstract protected Observable<CharSequence> buildContent(final Context context);
}
