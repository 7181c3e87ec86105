/*
 * Shared presenter logic behind every chat screen. Messages live in mSdpMessages, oldest first,
 * and the adapter is built on that same list. loadMessages fetches PAGE_SIZE messages on an io
 * thread; getMessagesObservable reverses them and sets their time labels; afterGetMessage puts
 * them at the top, scrolling to the end for the first page and keeping the user's place for later
 * ones. Receiving, sending, deleting and recalling change that list, then refresh the adapter and
 * the audio helper. Subscriptions share one composite, which onDestroy ends. The view is null
 * while detached.
 */
package com.nd.module_im.im.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;

import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.presenter.ICommonChatFragmentPresenter;
import com.nd.module_im.im.util.EmailForwardUtils;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.util.MultiForwardMessageUtils;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * What the chat screens' presenters share: the conversation, its messages on the screen (the
 * oldest first, a page of earlier ones loaded when the list is scrolled to its top), sending,
 * receiving, deleting, multi-check and drafts. A chat type's presenter says how its conversation
 * is found, what its bottom bar and detail page are.
 */
public abstract class CommonChatFragmentPresenter implements ICommonChatFragmentPresenter {

    /** Messages loaded at a time. */
    static final int PAGE_SIZE = 20;
    /**
     * SharedPreferences file that holds drafts, one entry per draft key.
     */
    static final String DRAFT_PREFERENCES = "im_chat_draft";

    /**
     * Set in onViewAttached and nulled in onViewDetached; methods that may run late check it,
     * while the multi-check actions need it attached.
     */
    private ICommonChatFragmentPresenter.IView mCommonView;
    protected IConversation mConversation;
    protected String mContactId;
    protected String toChatUsername;
    /**
     * This same instance is handed to initAdapter, so every change here needs a notify, via
     * refreshList, before the screen matches; final keeps that identity.
     */
    protected final List<ISDPMessage> mSdpMessages = new ArrayList<>();
    /**
     * Holds page loads; once onDestroy has unsubscribed it, any subscription added later is
     * unsubscribed at once.
     */
    protected final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Non-null once getChatName has started a lookup; while it is set, getChatName does nothing.
     */
    protected Subscription mGetNameSub;
    /**
     * Set and read by the view; setAllMessageRead resets it to 0.
     */
    private int mUnreadMessageAmount;
    /**
     * Replaced only through setMultiCheckList, which turns null into a new empty list, so it is
     * never null.
     */
    private List<ISDPMessage> mMultiCheckList = new ArrayList<>();
    /**
     * Becomes true once a page comes back null or shorter than PAGE_SIZE; it stops further loads
     * of earlier pages.
     */
    private boolean mNoMoreMessages;
    /**
     * False until the first page has reached a view; afterGetMessage uses it to choose between
     * scrolling to the end and keeping the user's place.
     */
    private boolean mFirstPageShown;

    /** The id of the module whose dynamic functions the bottom bar offers; -1 for none. */
    protected abstract int getBottomFunctionType();

    /** What a dynamic function of the bottom bar does when clicked; null for none. */
    protected abstract DynamicFunction.DynamicClickListener getDynButtonClick();

    @Override
    public void onViewAttached(com.nd.module_im.im.presenter.IChatFragmentPresenter.IView view) {
        // Unchecked cast: binding a view that is not a common chat view throws ClassCastException
        // here.
        mCommonView = (ICommonChatFragmentPresenter.IView) view;
    }

    @Override
    public void onViewDetached() {
        mCommonView = null;
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Null arguments leave the id and name as they are, which is null on a new presenter.
        if (arguments != null) {
            mContactId = arguments.getString(ChatFragment.KEY_CONTACT_ID);
            toChatUsername = arguments.getString(ChatFragment.KEY_NAME);
        }
    }

    /** A single chat: the contact's conversation, made when the contact has none yet. */
    @Override
    public void initConversation(String contactId) {
        // An empty argument falls back to the id from the fragment arguments;
        // initConversation(null), for example, opens the P2P conversation for mContactId.
        mConversation = _IMManager.instance.getConversation(TextUtils.isEmpty(contactId) ? mContactId : contactId,
                EntityGroupType.P2P);
        // Runs even when getConversation returned null; loadMessages then returns without loading
        // anything.
        afterInitConversation();
    }

    @Override
    public void checkConversation() {
        // Sets up only when there is no conversation yet, so repeated calls don't load the first
        // page again.
        if (mConversation == null) {
            initConversation(mContactId);
        }
    }

    /** Shows the conversation's latest page of messages, read off the main thread. */
    @Override
    public void afterInitConversation() {
        loadMessages(null);
    }

    private void loadMessages(ISDPMessage anchorMessage) {
        if (mConversation == null) {
            return;
        }
        // Captured so the callback hands afterGetMessage the conversation this page was loaded
        // for, even if mConversation changes in the meantime.
        final IConversation conversation = mConversation;
        mCompositeSubscription.add(getMessagesObservable(conversation, anchorMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
            @Override
            public void call(List<ISDPMessage> messages) {
                // A full page of 20 keeps paging possible; 7 messages, or null, mean the start of
                // the chat was reached and no later load runs.
                mNoMoreMessages = messages == null || messages.size() < PAGE_SIZE;
                afterGetMessage(conversation, messages);
                afterGetMessages();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed; mNoMoreMessages keeps its value, so scrolling to the
                // top again can retry.
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    public int getUnreadMessageAmount() {
        return mUnreadMessageAmount;
    }

    @Override
    public void setUnreadMessageAmount(int unreadLocalAmount) {
        mUnreadMessageAmount = unreadLocalAmount;
    }

    @Override
    public void setAllMessageRead() {
        if (mConversation != null) {
            // The counter is reset even when there is no conversation.
            mConversation.setAllMessagesRead();
        }
        mUnreadMessageAmount = 0;
    }

    /** A page of the messages before the anchor (the latest without one), the oldest first, with their time stamps. */
    @NonNull
    @Override
    public Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation finalConversation, final ISDPMessage anchorMessage) {
        return Observable.fromCallable(new Callable<List<ISDPMessage>>() {
            @Override
            public List<ISDPMessage> call() {
                List<ISDPMessage> messages = finalConversation.getEarlierMessages(anchorMessage, PAGE_SIZE);
                if (messages != null && !messages.isEmpty()) {
                    // Reverses the returned list itself into the oldest-first order the screen
                    // keeps.
                    Collections.reverse(messages);
                    // Each call gets the time returned by the previous one, oldest to newest, and
                    // the chain starts again at 0 for every page.
                    long lastDividerTime = 0;
                    for (ISDPMessage message : messages) {
                        // Stream and system messages get no time and don't move the chain.
                        if (!ImMessageUtils.isStreamOrSystemMessage(message)) {
                            lastDividerTime = ImMessageUtils.updateMessageTime(message, lastDividerTime);
                        }
                    }
                    // Runs after the chain, so it only fills a label that updateMessageTime left
                    // empty.
                    setTimeDivider(messages);
                }
                // Null and empty pages are returned unchanged.
                return messages;
            }
        });
    }

    /** The first shown message of a page always shows its time. */
    protected void setTimeDivider(List<ISDPMessage> messages) {
        for (ISDPMessage message : messages) {
            if (!ImMessageUtils.isStreamOrSystemMessage(message)) {
                if (TextUtils.isEmpty(message.getExtraValue("time"))) {
                    // Values above 10000000000 are taken to hold the time in their upper 32 bits;
                    // for example, 1500000000L << 32 shifts back to 1500000000, while 1500000000
                    // itself is used as it is.
                    long time = message.getTime() > 10000000000L ? message.getTime() >> 32 : message.getTime();
                    message.addExtValue("time", ImMessageUtils.formatTimestamp(time), false);
                }
                // Stops at the first message that is neither a stream nor a system message,
                // whether or not a label was added.
                return;
            }
        }
    }

    /** The "more" bar goes once no earlier page is left. */
    @Override
    public void afterGetMessages() {
        // Before the first page reaches the view the adapter is null, so nothing is removed.
        if (mNoMoreMessages && mCommonView != null && mCommonView.getAdapter() != null) {
            mCommonView.getAdapter().removeMoreProgressBar(true);
        }
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public List<ISDPMessage> getSdpMessages() {
        return mSdpMessages;
    }

    /**
     * A page of earlier messages goes above the ones shown; with the first page the chat is read
     * and shown from its end.
     */
    @Override
    public void afterGetMessage(IConversation conversation, List<ISDPMessage> messages) {
        // Counts the inserts so later pages can keep the user's place.
        int added = 0;
        if (messages != null) {
            for (ISDPMessage message : messages) {
                // Each new message goes in at index added, above the old head and in page order;
                // for example, the page A,B,C onto X,Y gives A,B,C,X,Y with added=3. Duplicates
                // and specially processed messages are skipped and not counted.
                if (!specialProcess(message) && !mSdpMessages.contains(message)) {
                    mSdpMessages.add(added++, message);
                }
            }
        }
        // Without a view the messages stay in the list and mFirstPageShown stays unset, so the
        // next delivery that has a view does the first-page work.
        if (mCommonView == null) {
            return;
        }
        if (mCommonView.getAdapter() == null) {
            mCommonView.initAdapter(mSdpMessages, conversation);
        } else {
            mCommonView.getAdapter().notifyDataSetChanged();
        }
        // Runs once: marks the chat read, sets up the audio helper over the list and jumps to the
        // last message.
        if (!mFirstPageShown) {
            mFirstPageShown = true;
            setAllMessageRead();
            mCommonView.initMultiAudioPlayerHelper(mSdpMessages);
            scrollToLast();
        } else {
            // Scrolling to index added puts the former first row back at the top; after 3 inserts,
            // for example, the old row 0 is now row 3.
            mCommonView.getLayoutManager().scrollToPositionWithOffset(added, 0);
            mCommonView.getMultiAudioPlayerHelper().notifyDataChanged();
        }
    }

    private void scrollToLast() {
        // The empty-list check keeps scrollToPosition from getting -1; callers must make sure the
        // view is attached.
        if (mCommonView.getAdapter() != null && mCommonView.getAdapter().getItemCount() > 0) {
            mCommonView.getRvMessages().scrollToPosition(mCommonView.getAdapter().getItemCount() - 1);
        }
    }

    private void refreshList() {
        if (mCommonView != null && mCommonView.getAdapter() != null) {
            mCommonView.getAdapter().notifyDataSetChanged();
        }
        if (mCommonView != null && mCommonView.getMultiAudioPlayerHelper() != null) {
            mCommonView.getMultiAudioPlayerHelper().notifyDataChanged();
        }
    }

    @Override
    public void onFinished() {
        // Leaving the chat marks everything read and clears the counter.
        setAllMessageRead();
    }

    @Override
    public void onDestroy() {
        // unsubscribe, not clear, closes the composite for good, so a load started after this ends
        // at once.
        mCompositeSubscription.unsubscribe();
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }
    }

    /** Received messages are added in their order, changed ones redrawn, deleted ones dropped; the chat is read while shown. */
    @Override
    public void doReceiveMessage(List<MessageOperation> messageOperations) {
        boolean received = false;
        for (MessageOperation operation : messageOperations) {
            // Operations are applied in the order given, and a delete removes only a message that
            // is in the list.
            if (operation.operation == MsgOperType.delete) {
                mSdpMessages.remove(operation.message);
            } else if ((operation.operation == MsgOperType.receive || operation.operation == MsgOperType.send)
                    && !specialProcess(operation.message) && !mSdpMessages.contains(operation.message)) {
                ConversationImpl.insertInOrder(mSdpMessages, operation.message);
                // Only real inserts count; duplicates and deletes never cause the jump to the end.
                received = true;
            }
        }
        // The list is refreshed even when no operation changed it.
        refreshList();
        // A new message shows at the end; the pop tells of it instead when the user reads above.
        if (received && mCommonView != null && mCommonView.getAdapter() != null
                && !mCommonView.checkShowPopMessage(mCommonView.getLayoutManager().findLastVisibleItemPosition())) {
            scrollToLast();
        }
        // While the screen is paused, new messages stay unread and the counter is left as it is.
        if (mCommonView != null && !mCommonView.IsPause()) {
            setAllMessageRead();
        }
    }

    /** A message the user sent shows at the end of the list. */
    @Override
    public void doSendMessage(ISDPMessage message) {
        // A message already in the list isn't added twice, but the list still refreshes and
        // scrolls.
        if (!mSdpMessages.contains(message)) {
            mSdpMessages.add(message);
        }
        refreshList();
        if (mCommonView != null && mCommonView.getAdapter() != null) {
            scrollToLast();
        }
    }

    /** The contact's name from the contact cache goes to the title. */
    @Override
    public void getChatName() {
        if (mGetNameSub != null) {
            return;
        }
        mGetNameSub = ContactCacheManagerProxy.getInstance().getDisplayName(getContactCacheType(), mContactId)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        // An empty name keeps the previous one; the callback uses mCommonView
                        // directly, so the view must be attached when it fires.
                        if (!TextUtils.isEmpty(name)) {
                            toChatUsername = name.toString();
                            mCommonView.getTvTitle().setText(getChatNameString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /** The screens have no effect-text messages to play (their list item is out). */
    @Override
    public void updateEffectText(ISDPMessage message) {
    }

    @Override
    public void clearEffectText() {
    }

    @Override
    public Observable<ISDPMessage> getNeedEffectTextMessage() {
        // Completes at once without emitting any message.
        return Observable.empty();
    }

    /** No top menu entries are registered. */
    @Override
    public void doOnTopMenuItemClicked(IChatTopMenu chatTopMenu) {
    }

    @Override
    public void doDeleteMessage(ISDPMessage message) {
        mSdpMessages.remove(message);
        refreshList();
    }

    /** The text being typed is kept under the key until the chat opens again. */
    @Override
    public void saveDraft(String draftKey) {
        if (mCommonView == null || mCommonView.getBottomView() == null) {
            return;
        }
        // apply() writes the draft asynchronously; empty input is stored as an empty string under
        // the key, not removed.
        mCommonView.getHostActivity().getSharedPreferences(DRAFT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(draftKey, mCommonView.getBottomView().getEditText().getText().toString()).apply();
    }

    @Override
    public void sendMessage(ISDPMessage sdpMessage) {
        // doSendMessage runs only when the send returns true; with no conversation nothing is sent
        // or shown.
        if (mConversation != null && mConversation.sendMessage(sdpMessage)) {
            doSendMessage(sdpMessage);
        }
    }

    @Override
    public CharSequence getChatNameString() {
        // Falls back to the contact id, for example before the name lookup returns when no name
        // argument was given.
        return TextUtils.isEmpty(toChatUsername) ? mContactId : toChatUsername;
    }

    @Override
    public String getContactId() {
        return mContactId;
    }

    @Override
    public boolean specialProcess(ISDPMessage msg) {
        // A subclass that returns true keeps the message out of the list, both when a page loads
        // and when a message is received.
        return false;
    }

    @Override
    public boolean isValidUploadPath(String photoPath) {
        // Rejects a null path and one with no file behind it, such as the path of a photo that was
        // deleted.
        return photoPath != null && new File(photoPath).exists();
    }

    /** Every emotion group is offered. */
    @Override
    public int getEmotionType() {
        return 0;
    }

    /** The recalled message is drawn again (as a recall tip). */
    @Override
    public void doRecallMessage(ISDPMessage msg) {
        // Only redraws; the message object stays in the list.
        refreshList();
    }

    /**
     * Ends the multi-check; the checked messages (with the rows left out between them) go, under
     * the title of this chat, to the picker of the conversation they are forwarded to. When some
     * are left out, a tip says so first.
     */
    @Override
    public void doOnMultiForwardClicked() {
        // buildForwardList returns null when nothing can be forwarded; second.first counts the
        // messages left out, with 0 meaning none, and second.second is passed to the title
        // builder.
        Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> forward =
                MultiForwardMessageUtils.buildForwardList(mSdpMessages, mMultiCheckList);
        final Activity activity = mCommonView.getHostActivity();
        // The multi-check ends before any branch, so even a forward that fails leaves the check
        // mode.
        mMultiCheckList.clear();
        mCommonView.cancelMultiCheckView();
        if (forward == null) {
            ToastUtils.display(activity, R.string.im_chat_multi_forward_un_forward_tip);
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putSerializable(MultiForwardMessageUtils.PARAM_BUNDLE_FORWARD_DATA, forward.first);
        bundle.putString(MultiForwardMessageUtils.PARAM_BUNDLE_TITLE, MultiForwardMessageUtils.getMultiForwardTitle(
                activity, String.valueOf(getChatNameString()), forward.second.second, mConversation));
        // With 0 left out the picker opens straight away; with 2 left out, for example, the tip
        // shows first and only OK goes on.
        if (forward.second.first == 0) {
            SelectContactManager.startSelectContactActivityByForward(activity, bundle);
            return;
        }
        new MaterialDialog.Builder(activity).content(MultiForwardMessageUtils.getTipContent(forward.second.first))
                .positiveText(R.string.im_chat_ok).negativeText(R.string.im_chat_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SelectContactManager.startSelectContactActivityByForward(activity, bundle);
                    }
                }).show();
    }

    /** Ends the multi-check; the checked messages that may be forwarded go, in chat order, in one mail. */
    @Override
    public void doOnMultiForward2EmailClicked() {
        Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> forward =
                MultiForwardMessageUtils.buildForwardList(mSdpMessages, mMultiCheckList);
        Activity activity = mCommonView.getHostActivity();
        mMultiCheckList.clear();
        mCommonView.cancelMultiCheckView();
        if (forward == null) {
            ToastUtils.display(activity, R.string.im_chat_multi_forward_un_forward_tip);
            return;
        }
        List<ISDPMessage> messages = new ArrayList<>();
        // Rows without a message, and messages that EmailForwardUtils blocks, are dropped, so the
        // list may end up empty.
        for (ForwardMessage row : forward.first) {
            if (row.getMessage() != null && !EmailForwardUtils.isForwardBlocked(row.getMessage())) {
                messages.add(row.getMessage());
            }
        }
        // Sent even when every row was blocked; no tip is shown in that case.
        EmailForwardUtils.sendToEmail(activity, getChatNameString(), mConversation, messages);
    }

    @Override
    public List<ISDPMessage> getMultiCheckList() {
        return mMultiCheckList;
    }

    @Override
    public void setMultiCheckList(List<ISDPMessage> multiCheckList) {
        // null becomes a new list; any other list is kept as the caller's own and is later cleared
        // here after a forward or delete.
        mMultiCheckList = multiCheckList == null ? new ArrayList<ISDPMessage>() : multiCheckList;
    }

    @Override
    public void deleteMultiCheckMessages() {
        // Iterates over a copy so the checked list isn't changed while it is walked; each delete
        // refreshes the screen.
        for (ISDPMessage message : new ArrayList<>(mMultiCheckList)) {
            doDeleteMessage(message);
        }
        mMultiCheckList.clear();
        mCommonView.cancelMultiCheckView();
    }

    /** At the top of the list, with the list at rest, the page before the first shown message comes. */
    @Override
    public void doOnGetMoreScrollStateChanged(int newState) {
        // Loads only when the list is at rest, earlier pages may exist, something is shown and row
        // 0 is visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !mNoMoreMessages && !mSdpMessages.isEmpty()
                && mCommonView.getLayoutManager().findFirstVisibleItemPosition() == 0) {
            // Row 0 is the oldest shown message, because pages go above it and new messages go
            // below.
            loadMessages(mSdpMessages.get(0));
        }
    }
}
