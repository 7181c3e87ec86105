/*
 * Long-click menu entry for a recent conversation that pins it to the top or unpins it. A
 * conversation counts as pinned when either its top time or its message top time is above zero.
 * getLabel and onClick use the same test, so the label shown names the action the click performs.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * 置顶会话
 *
 */
public class RecentConversationMenu_Up implements IRecentConversationLongClickMenu {

    @NonNull
    private IRecentConversation mConversation;

    public RecentConversationMenu_Up(@NonNull IRecentConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        long topTime = ConversationUtils.getTopTime(mConversation.getConversation());
        long endTime = ConversationUtils.getPspMessageTopTime(mConversation.getConversation());
        // For example, a topTime of 0 and an endTime of 5 give the cancel label. Only when both
        // values are 0 or below is the pin label used.
        if ((topTime > 0 || endTime > 0)) {
            return context.getString(R.string.im_chat_recent_conversation_up_cancel);
        }
        return context.getString(R.string.im_chat_recent_conversation_up);
    }

    @Override

    public void onClick(View view) {
        IConversation conv = mConversation.getConversation();

        long endTime = ConversationUtils.getPspMessageTopTime(conv);
        long topTime = ConversationUtils.getTopTime(conv);

        if (endTime <= 0 && topTime <= 0) {
            EventAspect.triggerEvent("IM_home_news", "置顶");
            IConversationExt_Up extUp = (IConversationExt_Up) conv.getExtraInfo(IConversationExt_Up.class);
            if (null != extUp) {
                // Pinning stores the current time in milliseconds as the up time. If the
                // conversation has no up extra info, nothing is saved and the click changes
                // nothing.
                extUp.setUpTime(System.currentTimeMillis());
                conv.saveOrUpdateExtraInfo(extUp);
            }
        } else {
            EventAspect.triggerEvent("IM_home_news", "取消置顶");
            // Unpinning clears both the end-time extra info and the up time, and skips whichever
            // of the two is absent.
            IConversationExt_EndTime extEndTime = (IConversationExt_EndTime) conv.getExtraInfo(IConversationExt_EndTime.class);
            if (extEndTime != null) {
                conv.deleteExtraInfo(extEndTime);
            }

            IConversationExt_Up extUp = (IConversationExt_Up) conv.getExtraInfo(IConversationExt_Up.class);
            if (extUp != null) {
                extUp.setUpTime(0L);
                conv.saveOrUpdateExtraInfo(extUp);
            }
        }
    }

}
