/*
 * A list row holder that binds an IRecentConversation to four text views and opens the chat when
 * tapped. bind() first releases any earlier unread subscription, then fills the name, last message
 * and formatted time. It then subscribes to the unread count, which can keep updating the badge
 * while the row stays bound. release() must also be called when the row leaves the list, so a
 * stale conversation stops writing into a reused view.
 */
package com.nd.module_im.im.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.headerfooter.HeaderFooterAdapter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A row of the recent-conversation list: the name, the last message, its time and the unread
 * count; a tap opens the chat.
 */
public class RecentContactItemView extends HeaderFooterAdapter.ViewHolder implements View.OnClickListener {

    private final TextView mTvName;
    private final TextView mTvContent;
    private final TextView mTvTime;
    private final TextView mTvUnread;
    private IRecentConversation mConversation;
    /**
     * Held so the next bind or a release can end the previous conversation's unread updates.
     */
    private Subscription mUnreadSubscription;

    public RecentContactItemView(View itemView) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_recent_name);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_recent_content);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_recent_time);
        mTvUnread = (TextView) itemView.findViewById(R.id.tv_recent_unread);
        itemView.setOnClickListener(this);
    }

    public IRecentConversation getConversation() {
        return mConversation;
    }

    public void bind(IRecentConversation conversation) {
        // Done first, so an update from the conversation this view showed before cannot overwrite
        // the new row's badge.
        release();
        mConversation = conversation;
        mTvName.setText(conversation.getName(itemView.getContext()));
        mTvContent.setText(conversation.getLastMsg(itemView.getContext()));
        long time = conversation.getTime();
        // a message time carries its seconds in the high 32 bits
        long seconds = time > 10000000000L ? time >> 32 : time;
        // The seconds are turned into milliseconds for TimeUtils. A time of 0 or less (no last
        // message) leaves the time empty.
        mTvTime.setText(seconds > 0 ? TimeUtils.getVTLastTime(seconds * 1000, false) : "");
        mUnreadSubscription = conversation.getUnreadCount().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // A count of 0 hides the badge. Any positive count shows it.
                mTvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // Counts above 99 show as "99+". For example 150 gives "99+" and 42 gives "42".
                mTvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On an error in the count stream the badge is hidden rather than left showing an
                // old number.
                mTvUnread.setVisibility(View.GONE);
            }
        });
    }

    /** Stops watching the bound conversation. */
    public void release() {
        if (mUnreadSubscription != null && !mUnreadSubscription.isUnsubscribed()) {
            mUnreadSubscription.unsubscribe();
        }
        mUnreadSubscription = null;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing before the first bind or when the row has no contact id.
        if (mConversation != null && !TextUtils.isEmpty(mConversation.getContactId())) {
            mConversation.onClick(v.getContext());
        }
    }
}
