/*
 * Singleton that posts and updates the status-bar notifications for incoming chat messages.
 * showNotification waits 300 ms on a single scheduled thread, so that a burst of calls yields one
 * post. It then builds the notification from the payload's conversation and posts it under one
 * package-wide ID, or under the conversation ID's hash when the sender is concerned, each with its
 * own sound and vibration rules. updateNotification later rewrites the package-wide entry when a
 * message is replaced, using the conversation and message remembered by the last post. The manager
 * and a shared builder are created lazily and reused by every path.
 */
package com.nd.module_im.common.singleton;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.MessageContentSupplier;
import com.nd.module_im.im.util.ConversationUtil;
import com.nd.module_im.im.util.MessageHelper;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.conversation.Conversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class NotificationMsg {

    /**
     * 取消方式
     *
     */
    public enum CANCEL_TYPE {
        /**
         * 删除所有
         */
        ALL,
        /**
         * 删除默认
         */
        DEFAULT;
    }


    /**
     * Input for showNotification: the conversation that builds the notification, the message
     * shown, and whether to look up a concern record for the sender.
     */
    public static class NotificationPayload {
        public RecentConversation recentConversation;
        public ISDPMessage message;
        // 是否关注
        public boolean concern;
    }

    private static NotificationMsg INSTANCE = new NotificationMsg();

    private NotificationCompat.Builder notificationBuilder;

    private NotificationManager notificationManager;

    private Notification defaultNotification = new Notification();
    /**
     * ID of the package-wide notification; 0 means not yet computed (see showNotification).
     */
    private int notificationId;
    private Vibrator vibrator;

    /**
     * Vibrator pattern of alternating off and on durations in ms: wait 50, vibrate 300, then two
     * zero-length steps.
     */
    private long[] vibratePattern = {50, 300, 0, 0};

    /**
     * Single thread for delayed posts; pendingNotify holds the one still waiting, so that a newer
     * call or a cancel can drop it.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pendingNotify;

    /**
     * Conversation of the most recent post, concern or not; updateNotification only rewrites when
     * the updated message belongs to it.
     */
    private String lastConversationId;
    /**
     * Message last posted under the package-wide ID; it is set only on the non-concern path, and
     * updateNotification does nothing while it is null.
     */
    private ISDPMessage lastMessage;

    private NotificationMsg() {

    }

    public static NotificationMsg getInstance() {
        return INSTANCE;
    }


    /**
     * Drops any post still waiting in the executor first, so a cleared notification is not
     * re-posted 300 ms later. ALL clears every notification of the app, including per-conversation
     * ones; DEFAULT clears only the package-wide ID. A null type does nothing.
     */
    public void cancelByType(CANCEL_TYPE type) {
        if (null != type) {
            if (pendingNotify != null) {
                pendingNotify.cancel(true);
                pendingNotify = null;
            }
            if (null != notificationManager) {
                switch (type) {
                    case ALL:
                        try {
                            notificationManager.cancelAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case DEFAULT:
                        notificationManager.cancel(notificationId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 根据会话id删除会话对应的notification
     *
     * @param conversationId
     */
    public void cancelConversation(String conversationId) {
        // Uses the same ID as concern notifications, which are posted under the conversation ID's
        // hash.
        if (!TextUtils.isEmpty(conversationId)) {
            if (null != notificationManager) {
                notificationManager.cancel(conversationId.hashCode());
            }
        }
    }

    public void showNotification(final Context context, final NotificationPayload notification) {

        if (notification == null || context == null) return;

        // Cancelling the earlier pending post collapses bursts: of several calls within 300 ms
        // only the last one is shown.
        if (null != pendingNotify) {
            try {
                pendingNotify.cancel(true);
                pendingNotify = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ensureInitialized(context);

        // Derives a positive ID from the package-name hash; for example, a hash of -42 gives 42.
        // Math.abs(Integer.MIN_VALUE) is still negative, so that case keeps MIN_VALUE. A hash of 0
        // leaves the field at 0, and it is recomputed on the next call.
        if (notificationId == 0) {
            int iTemp = context.getPackageName().hashCode();
            if (iTemp != Integer.MIN_VALUE) {
                notificationId = Math.abs(iTemp);
            } else {
                notificationId = Integer.MIN_VALUE;
            }
        }

        pendingNotify = executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (null != notification.recentConversation && null != notification.message) {
                    Notification notify = notification.recentConversation
                            .createNotification(context, notification.message, notificationBuilder);

                    if (null != notify) {
                        boolean allowed;
                        // Defaults to the package-wide ID; a concerned sender switches it to the
                        // conversation's own ID, giving that conversation a separate entry.
                        int targetNotificationId = notificationId;
                        try {
                            lastConversationId = notification.recentConversation.conversationId;
                            // Vibration starts from the global setting; a concern record overrides
                            // it below.
                            allowed = NotificationSettings.getInstance().getVibrateMode() == NotificationSettings.VIBRATE_ON;
                            Concern c = null;
                            if (notification.concern) {
                                // The concern lookup uses the sender of the message being shown.
                                c = ConcernManager.INSTANCE.getConcernLocal(notification.message.getSender());
                            }
                            // For a concerned sender, getNotify()==1 decides both vibration and
                            // the concern sound; the global sound setting is not consulted and
                            // lastMessage is left unchanged.
                            if (c != null) {
                                allowed = c.getNotify() == 1;
                                if (allowed) {
                                    notify.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" +
                                            R.raw.concern);
                                }
                                targetNotificationId = lastConversationId.hashCode();
                            } else {
                                lastMessage = notification.message;
                                if (NotificationSettings.getInstance().getSoundMode() == NotificationSettings.SOUND_ON) {
                                    notify.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" +
                                            R.raw.breeding);
                                }
                            }
                            // A message that MessageHelper marks as needing vibration vibrates
                            // even when the settings do not allow it.
                            applyVibration(notify, allowed ||
                                    MessageHelper.needVibrate(notification.message), context);

                            // Cancelling before notifying makes the system post the entry afresh
                            // rather than update it in place.
                            notificationManager.cancel(targetNotificationId);
                            notificationManager.notify(targetNotificationId, notify);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The large icon is released after the post attempt, whether or not it
                            // succeeded.
                            if (notify.largeIcon != null && !notify.largeIcon.isRecycled()) {
                                notify.largeIcon.recycle();
                            }
                        }
                    }
                }
            }
        }, 300, TimeUnit.MILLISECONDS);
    }


    /**
     * 震动通知栏消息
     *
     * @param notify      不震动时，从中去掉默认震动
     * @param allowed     是否允许震动
     * @param mAppContext 上下文
     */
    private void applyVibration(Notification notify, boolean allowed, Context mAppContext) {
        // Allowed vibration goes straight through the Vibrator service, fetched once and cached.
        // Otherwise, masking defaults with 0xfffd clears the DEFAULT_VIBRATE bit (value 2), so the
        // notification itself stays silent. vibrate() passes a null notification with allowed
        // true, so only the first branch runs for it.
        if (allowed) {
            if (null == vibrator) {
                vibrator = (Vibrator) mAppContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            //-1标示震动参数不重复，意味着震动完毕后就将不再震动
            vibrator.vibrate(vibratePattern, -1);
        } else {
            // 去掉默认震动
            notify.defaults &= 0xfffd;
        }
    }

    /**
     * Rewrites the package-wide notification after a message is replaced. Nothing happens until a
     * non-concern showNotification has set lastMessage. Concern conversations are handled by
     * handleConcernConversation and return early. Other conversations change nothing unless their
     * ID equals lastConversationId.
     */
    public void updateNotification(final Context pContext, long replaceTime,final ISDPMessage updateMessage) {
        if (lastMessage == null || pContext == null || updateMessage == null ||
                updateMessage.getConversationId() == null) {
            return;
        }
        String pConversationId = updateMessage.getConversationId();
        Conversation c = _IMManager.instance.getConversation(pConversationId);

        if (c == null) {
            return;
        }
        if (handleConcernConversation(pContext, c, updateMessage))
            return;
        ensureInitialized(pContext);
        if (pConversationId.equals(lastConversationId)) {
            RecentConversation recentConversation = RecentConversationFactory.instance.createRecentConversation(c);
            if (recentConversation != null) {
                // The count is formatted into the title; a count of 3, for example, yields the
                // im_chat_notify_remain text with 3 filled in.
                int count = ConversationUtil.getRemainCount();
                if (count == 0) {
                    // With nothing left to show, everything is cancelled and nothing is posted.
                    cancelByType(CANCEL_TYPE.ALL);
                    return;
                }
                String title = pContext.getString(R.string.im_chat_notify_remain, count);
                // If the replaced message is the one on display, it is flagged as recalled so that
                // the content supplier renders it that way.
                if (replaceTime == lastMessage.getTime()) {
                    lastMessage.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
                }
                Bitmap bitMap = null;
                try {
                    MessageContentSupplier supplier = ContentSupplierFactory.INSTANCE.getContentSupplier(lastMessage);
                    if (supplier == null) {
                        return;
                    }
                    bitMap = recentConversation.getHeadIcon(pContext);
                    String content = supplier.getNotificationContent(pContext, lastMessage);
                    // Reuses the shared builder, so any field set by an earlier build and not
                    // overwritten here carries over.
                    notificationBuilder.setContentText(Html.fromHtml(content))
                            .setLargeIcon(bitMap).setContentTitle(title);
                    Notification notify = notificationBuilder.build();
                    // Posted under the package-wide ID with no cancel first, so the existing entry
                    // is updated in place.
                    notificationManager.notify(notificationId, notify);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != bitMap && !bitMap.isRecycled()) {
                        bitMap.recycle();
                    }
                }
            }
        }
    }

    /**
     * 处理当前被特别关注的会话信息
     */
    private boolean handleConcernConversation(Context pContext, Conversation c, ISDPMessage message) {
        // Returns true when the conversation is a concern one and a RecentConversation could be
        // built, telling updateNotification it is done. Excluded or non-concern conversations
        // return false and take the normal path.
        if(ConversationUtil.isExcluded(c)){
            return false;
        }
        if (!ConcernManager.INSTANCE.isMyConcern(c.getTargetId())) {
            return false;
        }
        RecentConversation recentConversation = RecentConversationFactory.instance.createRecentConversation(c);
        if (recentConversation != null) {
            ensureInitialized(pContext);
            // With no unread messages left, the conversation's own entry is removed instead of
            // rebuilt.
            if (c.getUnreadCount() == 0) {
                notificationManager.cancel(c.getConversationId().hashCode());
            } else {
                //这里确保最新的消息在通知栏中显示
                ISDPMessage lastMsg = c.getLastMessage();
                // Shows whichever is newer; for example, an update at time 100 and a last message
                // at time 120 shows the latter.
                if(lastMsg != null && lastMsg.getTime() > message.getTime()){
                    message = lastMsg;
                }
                Notification notify = null;
                try {
                    notify = recentConversation
                            .createNotification(pContext, message, notificationBuilder);
                    if (null != notify) {
                        notificationManager.notify(c.getConversationId().hashCode(), notify);
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } finally {
                    // The large icon is released once the notification has been handed to the
                    // manager.
                    if (null != notify && null != notify.largeIcon) {
                        notify.largeIcon.recycle();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Creates the manager and builder once, from the application context; every later notification
     * is built with this one builder. The small icon is the drawable named android_notice if the
     * app has one, and otherwise the app's own icon.
     */
    private void ensureInitialized(Context pContext) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) pContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (null == notificationBuilder) {
            int smallIcon = pContext.getResources().getIdentifier("android_notice", "drawable", pContext.getPackageName());
            if (smallIcon == 0) {
                smallIcon = pContext.getApplicationInfo().icon;
            }

            notificationBuilder = new NotificationCompat.Builder(pContext.getApplicationContext())
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(true);
        }
    }

    /**
     * Vibrates with the fixed pattern regardless of settings, without touching any notification.
     */
    public void vibrate(Context mAppContext) {
        applyVibration(null, true, mAppContext);
    }
}
