/*
 * Binds the time divider above a chat row from the message's "time" extra and hides the divider
 * when there is no time to show.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The time stamp between chat rows: shown above a message that came a while after the one before
 * it (the "time" extra MessageUtils.setTimeExtraValue puts on it), hidden otherwise.
 */
public class MessageTimeDivider extends TextView {

    public MessageTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ISDPMessage message) {
        // A message MessageUtils marks as needing no time gets null; null and an empty extra both
        // end as GONE, so a recycled divider never keeps an old time.
        String time = MessageUtils.isNoNeedShowTime(message) ? null : message.getExtraValue("time");
        setText(time);
        setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }
}
