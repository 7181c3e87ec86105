/*
 * Shows a centered, padded line of text for messages that are not bubbles, and implements the chat
 * item callback so the list can bind it like any other row. Binding first cancels the previous
 * content subscription and then subscribes for the new message, so only the latest message can set
 * the text. Head listeners are ignored, and the long-press menu list is always empty.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A tip in the middle of a chat (a system or stream message, a recalled message): the text the
 * message's content supplier gives. A tip has no avatar and no long-press menu.
 */
public class ChatListItemView_Tip extends LinearLayout implements ChatItemCallback {
    protected final TextView tipView;
    private ISDPMessage message;
    /**
     * The pending content subscription; it is null before the first bind and after reset.
     */
    private Subscription subscription;

    public ChatListItemView_Tip(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        // 8dp on every side, e.g. 16 px at density 2.0.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        addView(tipView);
    }

    /** Shows the tip of the message. */
    protected void showContent(@NonNull ISDPMessage message) {
        // The subscription is kept so reset can cancel it; no scheduler is set here, so the thread
        // the text arrives on is the one the MessageUtils observable uses.
        subscription = MessageUtils.getDisplayContentObservableByType(getContext(), message)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        tipView.setText(text);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On an error only the stack trace is printed; the tip keeps whatever text
                        // it had.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void setData(@NonNull ISDPMessage data) {
        // Cancelling first stops a slow result for the message bound before from overwriting the
        // tip of this one.
        reset();
        message = data;
        showContent(data);
    }

    @Override
    public ISDPMessage getData() {
        return message;
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        // The listener goes on the whole row, as the tip has no separate bubble view.
        setOnLongClickListener(longClickListener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener chatItemHeadLongClick) {
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // A new empty list on each call, so a caller may add to it without touching other rows.
        return new ArrayList<>();
    }

    @Override
    public void reset() {
        // Repeated calls are harmless: the field is cleared, so the second call finds null.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
