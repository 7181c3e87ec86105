/*
 * Posts and clears the app's single new-message notification. start subscribes once to the SDK's
 * received-message stream. For each message from another user, it wraps the conversation's newest
 * message from others in a MsgNotification and passes it to show. show merges the notification's
 * data with the vibrate and sound settings and posts the result under an id taken from the package
 * name; cancelNotification removes it by that same id.
 */
package com.nd.module_im.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.ChatConfigManager;
import com.nd.module_im.notification.impl.MsgNotification;

import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func3;

/**
 * The notification of new IM messages: one shared notification, whose id is taken from the app's
 * package name (as the new-message notification of the older notifier).
 */
public enum MessageNotifier {
    /**
     * The enum's one constant is the single notifier; mReceived is shared by every caller.
     */
    INSTANCE;

    /**
     * Null until start runs; once set, it keeps start from subscribing a second time.
     */
    private Subscription mReceived;

    /**
     * From now on each message that arrives from another user posts the new-message notification
     * of its conversation's newest message from others (its summary, the unread count as title; a
     * tap opens its chat), as messages can be delivered out of their order.
     */
    public synchronized void start() {
        // A repeated call returns here, so each arriving message is handled by a single
        // subscription.
        if (mReceived != null) {
            return;
        }
        mReceived = IMSDKInstanceHolder.INSTANCE.getConversationManager().getReceivedMessages()
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        Context context = AppFactory.instance().getApplicationContext();
                        // Messages from the user and deliveries while the application context is
                        // absent post nothing.
                        if (context != null && !message.isFromSelf()) {
                            show(context, new MsgNotification(newestReceived(message)));
                        }
                    }
                });
    }

    /** The newest message from others of the message's conversation. */
    private static ISDPMessage newestReceived(ISDPMessage message) {
        // Takes the first message not from self, in the order getEarlierMessages(null, 0) returns
        // them; if there is none, the arrived message itself is used.
        for (ISDPMessage kept : IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversation(message.getConversationId()).getEarlierMessages(null, 0)) {
            if (!kept.isFromSelf()) {
                return kept;
            }
        }
        return message;
    }

    /**
     * Posts the notification that the message's notification gives (its first one), vibrating and
     * sounding as the chat settings say (read as notification2's BaseNotificationBuilder reads them).
     */
    public void show(final Context context, final IMsgNotification notification) {
        // deferred, so a message the notification can't describe ends in the error action below
        Observable.combineLatest(Observable.defer(new Func0<Observable<ArrayMap<String, Object>>>() {
            @Override
            public Observable<ArrayMap<String, Object>> call() {
                return notification.getNotificationInfo(context);
            }
        }).first(), ChatConfigManager.getInstance().observeVibrate(), ChatConfigManager.getInstance().observeSound(),
                new Func3<ArrayMap<String, Object>, Boolean, Boolean, ArrayMap<String, Object>>() {
                    // Runs once all three sources have emitted; the outer first() keeps only that
                    // combination, so a later change of the settings does not post again.
                    @Override
                    public ArrayMap<String, Object> call(ArrayMap<String, Object> info, Boolean vibrate, Boolean sound) {
                        // is_vibrate is always set, while is_sound is set only when sound is on,
                        // so with sound off setSound below receives null.
                        info.put("is_vibrate", vibrate);
                        if (sound) {
                            // A resource uri naming this package and the R.raw.breeding resource.
                            info.put("is_sound", Uri.parse("android.resource://" + context.getPackageName() + "/"
                                    + R.raw.breeding));
                        }
                        return info;
                    }
                }).first().subscribe(new Action1<ArrayMap<String, Object>>() {
            @Override
            public void call(ArrayMap<String, Object> info) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // An application icon of 0 means none is set; the platform chat icon is used then.
                int icon = context.getApplicationInfo().icon;
                // Request code 0 with FLAG_UPDATE_CURRENT means each post rewrites the extras of
                // the same pending intent, so a tap opens the newest chat.
                PendingIntent intent = PendingIntent.getActivity(context, 0, (Intent) info.get("intent"),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Always the same id, so each post replaces the previous notification instead of
                // adding another one.
                manager.notify(getNotificationId(context), new NotificationCompat.Builder(context)
                        .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                        .setAutoCancel(true)
                        .setContentTitle((CharSequence) info.get("title"))
                        .setContentText((CharSequence) info.get("content"))
                        .setLargeIcon((Bitmap) info.get("large_icon"))
                        .setContentIntent(intent)
                        .setDefaults(Boolean.TRUE.equals(info.get("is_vibrate")) ? Notification.DEFAULT_VIBRATE : 0)
                        .setSound((Uri) info.get("is_sound"))
                        .build());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the deferred notification data or from the setting streams end here
                // with a warning, and nothing is posted.
                android.util.Log.w("MessageNotifier", "no notification for the message", throwable);
            }
        });
    }

    /** Takes the new-message notification down, once the user sees the conversation list. */
    public void cancelNotification() {
        // Without an application context there is nothing to cancel with.
        Context context = AppFactory.instance().getApplicationContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(getNotificationId(context));
        }
    }

    private static int getNotificationId(Context context) {
        // Example: a hash of -42 gives 42. Integer.MIN_VALUE has no positive counterpart and is
        // kept as it is, making it the one possible negative id.
        int hash = context.getPackageName().hashCode();
        return hash == Integer.MIN_VALUE ? hash : Math.abs(hash);
    }
}
