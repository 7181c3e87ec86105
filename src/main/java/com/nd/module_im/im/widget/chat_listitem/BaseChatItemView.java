/*
 * Base of the chat message rows. The subclass picks a send or receive layout, and each row hands
 * the common parts (avatar, sending state, multi-select, read state, delayed text) to one
 * BaseChatItemViewHelper. setData gives the message to the helper first and then calls the
 * subclass's showContent. The row's listeners and session callbacks are passed on to the helper;
 * only the long-click listener is also set on the view itself. reset() calls the helper's
 * quitView.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A chat row on the shared item helper (avatar, sending state, multi-select): the row of a sent
 * message uses its send layout, of a received one its receive layout, and shows the message's
 * content in the layout's contact_ln.
 */
@SuppressLint("ViewConstructor")
public abstract class BaseChatItemView extends LinearLayout implements ChatItemCallback, ChatItemHolder,
        ChatSessionListener {

    /**
     * Fixed at construction, so a row holder shows either sent or received messages and is never
     * switched.
     */
    protected final boolean isSend;
    protected final BaseChatItemViewHelper viewHelper;
    protected final View contentView;

    protected BaseChatItemView(Context context, boolean isSend, @LayoutRes int sendLayout,
                               @LayoutRes int receiveLayout) {
        super(context);
        this.isSend = isSend;
        // The helper gets this view and the chosen layout id. The layout must already be in this
        // view when contact_ln is looked up on the next line.
        viewHelper = new BaseChatItemViewHelper(context, isSend ? sendLayout : receiveLayout, this);
        // contentView is used only for the long-click listener.
        contentView = findViewById(R.id.contact_ln);
    }

    /** Shows the message's content. */
    protected abstract void showContent(@NonNull ISDPMessage message);

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // The helper is set first and content second, so showContent runs after the common parts
        // of the row are set.
        viewHelper.setData(message);
        showContent(message);
    }

    @Override
    public ISDPMessage getData() {
        return viewHelper.getMessage();
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        // Set on both the content and the row, so a long press anywhere on the row opens the same
        // menu.
        contentView.setOnLongClickListener(longClickListener);
        setOnLongClickListener(longClickListener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        viewHelper.setHeadClickListener(headClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener chatItemHeadLongClick) {
        viewHelper.setChatItemHeadLongClick(chatItemHeadLongClick);
    }

    @Override
    public void setMultiCheck(boolean multiCheck, MultiCheckCallback callback) {
        viewHelper.setMultiCheck(multiCheck, callback);
    }

    @Override
    public void setConversationId(String conversationId) {
        // isSend goes with the id, so the helper knows whether this row is one of the user's own
        // messages.
        viewHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void onSessionEnd() {
        viewHelper.enableDelayText();
    }

    @Override
    public void reset() {
        viewHelper.quitView();
    }
}
