/*
 * Merges the subscription conversations in the recent-conversation list into a single group row.
 * Children are added with addSubPsp, and the row's time, message status and last-message text are
 * taken from whichever child has the greatest getTime(). Clicking the row or its avatar opens
 * SubPspsActivity. The unread dot is shown when any child has unread messages. Values tied to one
 * particular conversation (chat class, contact id, draft, notification, conversation) come back as
 * null or 0.
 */
package com.nd.module_im.psp.IMRelevant;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.SubPspsActivity;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * RecentConversation_SubPspGroup
 * 近期会话订阅号分组
 */
public class RecentConversation_SubPspGroup extends RecentConversation {

    /**
     * Children of the group, kept in insertion order; addSubPsp does not check for duplicates, and
     * getSubPsps returns this same list rather than a copy.
     */
    private List<RecentConversation> mSubPsps = new ArrayList<RecentConversation>();

    public void addSubPsp(RecentConversation pSubPsp) {
        mSubPsps.add(pSubPsp);
    }

    public List<RecentConversation> getSubPsps() {
        return mSubPsps;
    }

    /**
     * No chat screen is tied to the group itself, since onClick opens the subscription list
     * instead of a chat.
     */
    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return null;
    }

    @Override
    public void onClick(Context pContext) {
        SubPspsActivity.startActivity(pContext);
    }

    @Override
    public CharSequence getName(Context pContext) {
        return pContext.getString(R.string.im_chat_sub_psp_group);
    }

    @Override
    public void showAvatar(ImageView pAvatar) {
        pAvatar.setImageResource(R.drawable.chat_system_icon_subscription);
    }

    /**
     * clickAvatar
     * 点击头像跳转到SubPspsActivity
     *
     * @param context
     */
    @Override
    public void clickAvatar(Context context) {
        SubPspsActivity.startActivity(context);
    }

    /**
     * Linear scan for the child with the largest getTime(); on a tie the earlier child wins
     * because only a strictly greater time replaces it. Example: times 5, 9, 9 give the second
     * child. Returns null when the group has no children.
     */
    private RecentConversation getNewestMsgRecentConversation() {
        RecentConversation item = null;
        if (mSubPsps.isEmpty()) {

        } else {
            item = mSubPsps.get(0);
            int items = mSubPsps.size();
            for (int i = 1; i < items; ++i) {
                RecentConversation recentConversation = mSubPsps.get(i);
                if (recentConversation.getTime() > item.getTime()) {
                    item = recentConversation;
                }
            }
        }

        return item;
    }

    /**
     * With no children, the status falls back to SEND_SUCCESS so the row shows no pending or
     * failed state.
     */
    @Override
    public int getMessageStatus() {
        int st;
        RecentConversation item = getNewestMsgRecentConversation();
        if (item == null) {
            st = MessageStatus.SEND_SUCCESS.getValue();
        } else {
            st = item.getMessageStatus();
        }

        return st;
    }

    /**
     * An empty group reports time 0, which sorts it as older than any group with a timed child.
     */
    @Override
    public long getTime() {
        long time = 0;
        RecentConversation item = getNewestMsgRecentConversation();
        if (item != null) {
            time = item.getTime();
        }

        return time;
    }

    /**
     * The child formats its own last-message text; an empty group shows an empty string rather
     * than null.
     */
    @Override
    public CharSequence getLastMsg(@NonNull Context pContext, int pMaxLineTxtNum) {
        CharSequence msg = "";
        RecentConversation item = getNewestMsgRecentConversation();
        if (item != null) {
            msg = item.getLastMsg(pContext, pMaxLineTxtNum);
        }

        return msg;
    }

    @Override
    protected CharSequence doGetLastMsgContent(@NonNull Context pContext, @NonNull ISDPMessage pMessage, int pMaxLineTxtNum) {
        return null;
    }

    /**
     * Always 0; the row signals unread messages only through isShowUnreadPoint, not through a
     * count.
     */
    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public long getUpTime() {
        return 0;
    }

    @Override
    public String getContactId() {
        return null;
    }

    @Override
    protected IConversation getConversation() {
        return null;
    }

    @Override
    public String getDraft() {
        return null;
    }

    @Override
    public Notification getNotification(Context pContext, ISDPMessage pMessage, NotificationCompat.Builder pBuilder) {
        return null;
    }

    /**
     * Returns true as soon as one child has a positive unread count, so the scan stops at the
     * first match; an empty group returns false.
     */
    @Override
    public boolean isShowUnreadPoint() {
        if (mSubPsps.isEmpty()) {
            return false;
        } else {
            for (RecentConversation recentConversation : mSubPsps) {
                if (recentConversation.getUnreadCount() > 0) {
                    return true;
                }
            }

            return false;

        }
    }
}
