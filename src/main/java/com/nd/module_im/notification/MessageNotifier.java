package com.nd.module_im.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The notification of new IM messages: one shared notification, whose id is taken from the app's
 * package name (as the new-message notification of the older notifier).
 */
public enum MessageNotifier {
    INSTANCE;

    /** Takes the new-message notification down, once the user sees the conversation list. */
    public void cancelNotification() {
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
        int hash = context.getPackageName().hashCode();
        return hash == Integer.MIN_VALUE ? hash : Math.abs(hash);
    }
}
