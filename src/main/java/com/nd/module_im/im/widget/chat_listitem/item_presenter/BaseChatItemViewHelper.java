/*
 * Holds the views every chat row shares and binds them to the current message. The constructor
 * inflates the row layout into the parent, setData shows the sender and the send state, and the
 * listener setters wrap the caller's listeners so they read the stored message when they fire.
 * quitView clears that message when the row is recycled, and the wrapped listeners then do
 * nothing. Multi-select keeps the checked state in the message's "checked" extra, so it survives
 * rebinding.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The part every chat row shares: it inflates the row's layout into the row and handles the
 * sender's avatar, the sending progress, the failed icon and the multi-select check box.
 */
public class BaseChatItemViewHelper {

    /** Told of a click on the sender's avatar. */
    public interface HeadClickListener {
        void onClick(View view, ISDPMessage message);
    }

    private final ImageView headView;
    private final View failedIcon;
    private final View progressBar;
    private final TextView progressText;
    private final CheckBox checkBox;
    private ISDPMessage message;
    private String conversationId;
    private boolean delayEnabled;
    private boolean multiCheckAllowed = true;

    public BaseChatItemViewHelper(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        // attachToRoot is true, so the layout's views become children of parent, and the lookups
        // below must search parent after this call.
        LayoutInflater.from(context).inflate(layoutId, parent, true);
        headView = (ImageView) parent.findViewById(R.id.chat_item_head_iv);
        failedIcon = parent.findViewById(R.id.chat_item_failed_iv);
        progressBar = parent.findViewById(R.id.chat_item_progress);
        progressText = (TextView) parent.findViewById(R.id.chat_item_progress_tv);
        // Every row layout passed in must contain all five ids, or the setters below fail on a
        // null view.
        checkBox = (CheckBox) parent.findViewById(R.id.multi_forward_checkbox);
    }

    /** Shows the message's sender and its sending state. */
    public void setData(ISDPMessage message) {
        // The message is stored first, so the wrapped listeners always read the message bound
        // last.
        this.message = message;
        MessageUtils.showMessageSenderAvatar(message, headView, headView);
        setProgressBarVisibility(message.getStatus() == MessageStatus.SEND_SENDING);
        // The progress text is always hidden on bind; only a later setProgressTvVisibility(true)
        // shows it.
        setProgressTvVisibility(false);
        setFailedSendVisibility(message.getStatus() == MessageStatus.SEND_FAIL);
        // Any non-null "checked" extra counts as checked, matching the "true" value setMultiCheck
        // writes.
        checkBox.setChecked(message.getExtraValue("checked") != null);
    }

    public ISDPMessage getMessage() {
        return message;
    }

    /** The row is recycled: it lets go of its message and listeners. */
    public void quitView() {
        // With the message null, the avatar long-press returns false and the check box click
        // returns early; the head click listener is also removed.
        message = null;
        headView.setOnClickListener(null);
        headView.setOnLongClickListener(null);
    }

    public void setFailedIconClick(View.OnClickListener listener) {
        failedIcon.setOnClickListener(listener);
    }

    public void setFailedSendVisibility(boolean visible) {
        failedIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressBarVisibility(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressTvVisibility(boolean visible) {
        progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    public void setHeadClickListener(final HeadClickListener listener) {
        headView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read when the click happens, so after quitView the listener can
                // receive null.
                listener.onClick(v, message);
            }
        });
    }

    /** A long press on the avatar hands the sender on (to be mentioned in a group). */
    public void setChatItemHeadLongClick(final HeadLongClickListener listener) {
        headView.setOnLongClickListener(listener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (message == null) {
                    // Returning false leaves the long press unhandled, so other handlers may still
                    // take it.
                    return false;
                }
                listener.onChatItemHeadLongClick(message.getSender());
                return true;
            }
        });
    }

    /** The conversation the row's message is read in, for the read state of sent messages. */
    public void setMessageReadPresenter(String conversationId, boolean isSend) {
        // A received row stores null, so only sent messages keep a conversation id.
        this.conversationId = isSend ? conversationId : null;
    }

    /** The session has ended: the row may show the delay of its message. */
    public void enableDelayText() {
        delayEnabled = true;
    }

    /** Whether the row shows its check box in multi-select (GONE keeps it hidden). */
    public void setMultiCheckVisibility(int visibility) {
        // Only GONE forbids the check box; VISIBLE and INVISIBLE both allow it.
        multiCheckAllowed = visibility != View.GONE;
    }

    /** In multi-select the check box shows and a click on it checks or unchecks the message. */
    public void setMultiCheck(boolean multiCheck, final MultiCheckCallback callback) {
        // Both flags are needed: e.g. multiCheck true with GONE set earlier gives GONE, and
        // multiCheck false always hides the box.
        checkBox.setVisibility(multiCheck && multiCheckAllowed ? View.VISIBLE : View.GONE);
        // A null callback removes the listener, so a click then only toggles the box without
        // changing the message.
        checkBox.setOnClickListener(callback == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null) {
                    return;
                }
                // CompoundButton toggles itself before it calls the click listener, so isChecked
                // is the new state here.
                if (checkBox.isChecked()) {
                    message.addExtValue("checked", "true", false);
                    callback.check(message);
                } else {
                    message.removeExtraValue("checked", false);
                    callback.unCheck(message);
                }
            }
        });
    }
}
