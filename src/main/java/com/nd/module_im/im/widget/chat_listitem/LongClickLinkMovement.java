/*
 * Times each touch from down to up: a press held long enough goes to the long-click listener,
 * whose result is returned as the touch result, and every other event takes the normal link
 * handling.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Links of a message text stay clickable, but a press held past the long-press time goes to the
 * long-click listener instead of opening the link.
 */
public class LongClickLinkMovement extends LinkMovementMethod {

    private final View.OnLongClickListener longClickListener;
    private long downTime;

    public LongClickLinkMovement(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Event times share one uptime clock, so the difference taken at the up event is the
            // press length in milliseconds.
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
            return longClickListener.onLongClick(widget);
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
