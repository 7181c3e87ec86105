/*
 * Runs the group chat screen in burn-after-reading mode by narrowing the group presenter. The
 * bottom menu offers only small video, camera and photo; the input gets its own background and
 * cursor drawables; and long-press menus come from a burn-specific template. Messages are loaded
 * in one query, reversed and stamped with time dividers, and the conversation is marked read when
 * the screen holds no messages yet. An empty-conversation tip is added whenever loading or
 * deleting leaves the message list empty, and it is removed on each send or receive. File,
 * associate and smiley-picture messages are refused with a toast instead of being sent.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;
import android.widget.EditText;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.widget.chat_bottom.input_style.EditTextDrawableFactory;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnGroupMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;

public class ChatFragment_BurnMsgGroupPresenter extends ChatFragment_GroupPresenter implements IChatFragment_BurnMsgGroupPresenter {

    /**
     * Holds the same view as the parent, typed to the burn interface; it stays null until
     * onViewAttached has run.
     */
    private IChatFragment_BurnMsgGroupPresenter.IView mView;

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);

        // Checks the view's type before the cast below; the parent call comes first so the shared
        // fields are set before this narrower reference.
        ParamUtils.checkInstanceOf(view, IChatFragment_BurnMsgGroupPresenter.IView.class,
                "ChatFragment_BurnMsgGroupPresenter should bind IChatFragment_BurnMsgGroupPresenter.IView.");
        mView = (IChatFragment_BurnMsgGroupPresenter.IView) view;
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                // A fresh builder runs on every call, so the camera action is read from the bottom
                // view at the moment the menu is built.
                return new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mView.getBottomView().getCameraAction())
                        .enablePhoto()
                        .build();
            }
        };
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();

        // Runs after the parent's setup, so the input widgets already exist when their drawables
        // are replaced.
        EditText editText = mView.getBottomView().getEditText();
        EditTextDrawableFactory factory = new EditTextDrawableFactory();
        editText.setBackgroundDrawable(factory.createEditTextBackground(mView.getHostActivity(), editText));
        mView.getBottomView().refreshCursorDrawable(factory.createCursorDrawable(mView.getHostActivity()));

        // The factory hands out a new template on each request, so long-pressed messages share no
        // template state.
        mView.getAdapter().setMessageLongClickMenuFactory(new IMessageLongClickMenuTemplate.Factory() {
            @Override
            public IMessageLongClickMenuTemplate newTemplate() {
                return new BurnGroupMessageLongClickMenuTemplate();
            }
        });
    }

    @NonNull
    @Override
    public Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation, ISDPMessage anchorMessage) {

        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {

            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                // anchorMessage is not consulted here; each subscription issues the same query
                // through the passed conversation.
                List<ISDPMessage> messageList = conversation.getEarlierMessages(null, 0);
                if (messageList != null && !messageList.isEmpty()) {
                    // The list is reversed first, so the time pass below and setTimeDivider both
                    // see it in the order in which it is emitted.
                    Collections.reverse(messageList);
                    // Message split
                    long lastDividerTime = 0;
                    // Stream and system messages are skipped, so they neither get a time nor move
                    // lastDividerTime. Starting from 0, each other message's result becomes the
                    // baseline for the next message.
                    for (ISDPMessage sdpMessage : messageList) {
                        if (!ImMessageUtils.isStreamOrSystemMessage(sdpMessage)) {
                            lastDividerTime = ImMessageUtils.updateMessageTime(sdpMessage, lastDividerTime);
                        }
                    }
                    setTimeDivider(messageList);
                    // The whole conversation is marked read only when the screen holds no messages
                    // yet, and this goes through the presenter's own conversation rather than the
                    // argument.
                    if (mSdpMessages.isEmpty()) {
                        if (mConversation != null) {
                            mConversation.setAllMessagesRead();
                        }
                    }
                }
                // Emits the list even when it is null or empty and then completes, so each
                // subscriber gets exactly one value.
                subscriber.onNext(messageList);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void afterGetMessages() {
        super.afterGetMessages();
        // Removes the load-more progress bar after each load.
        mView.getAdapter().removeMoreProgressBar(false);
    }

    @Override
    public void afterGetMessage(IConversation conversation, List<ISDPMessage> sdpMessageList) {
        super.afterGetMessage(conversation, sdpMessageList);
        // Checked after the parent has applied the list, so the tip reflects the final state.
        if (mSdpMessages == null || mSdpMessages.isEmpty()) {
            mView.addEmptyMessageTip();
        }
    }

    @Override
    public void doDeleteMessage(ISDPMessage sdpMessage) {
        super.doDeleteMessage(sdpMessage);

        if (mSdpMessages == null || mSdpMessages.isEmpty()) {
            mView.addEmptyMessageTip();
        }
    }

    @Override
    public void doSendMessage(ISDPMessage message) {
        super.doSendMessage(message);
        mView.removeEmptyMessageTip();
    }

    @Override
    public void doReceiveMessage(List<MessageOperation> messageOperations) {
        super.doReceiveMessage(messageOperations);
        // Sending or receiving clears the empty tip that the loading and deleting paths add.
        mView.removeEmptyMessageTip();
    }

    @Override
    public void sendMessage(ISDPMessage sdpMessage) {
        // File, associate and smiley-picture messages stop here with a toast and never reach the
        // parent's send.
        if (sdpMessage instanceof IFileMessage || sdpMessage instanceof IAssociateMessage
                || ImMessageUtils.isSmileyPicture(sdpMessage)) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_burn_msg_group_cant_send_msg);
            return;
        }

        super.sendMessage(sdpMessage);
    }

    @Override
    protected int getBottomFunctionType() {
        // Overridden with -1, and below with a null dynamic-button listener, in place of the
        // parent's values.
        return -1;
    }

    @Override
    protected DynamicFunction.DynamicClickListener getDynButtonClick() {
        return null;
    }
}
