package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A conversation kept by the ConversationManager. Until the server gave its id, a conversation is
 * known by its chatter's uri.
 */
public class ConversationImpl implements IConversation_P2P, nd.sdp.android.im.sdk.im.conversation.IConversation_GRP {
    private volatile String mServerConversationId;
    private final String mChatterUri;
    private final EntityGroupType mEntityGroupType;
    private final MessageEntity mChatterEntity;

    public ConversationImpl(String serverConversationId, String chatterUri, EntityGroupType entityGroupType,
                            MessageEntity chatterEntity) {
        mServerConversationId = serverConversationId;
        mChatterUri = chatterUri;
        mEntityGroupType = entityGroupType == null ? EntityGroupType.P2P : entityGroupType;
        mChatterEntity = chatterEntity;
    }

    @Override
    public String getConversationId() {
        return TextUtils.isEmpty(mServerConversationId) ? mChatterUri : mServerConversationId;
    }

    @Override
    public String getServerConversationId() {
        return mServerConversationId;
    }

    public void setServerConversationId(String serverConversationId) {
        mServerConversationId = serverConversationId;
    }

    @Override
    public String getChatterURI() {
        return mChatterUri;
    }

    @Override
    public MessageEntity getChatterEntity() {
        return mChatterEntity;
    }

    public EntityGroupType getEntityGroupType() {
        return mEntityGroupType;
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mEntityGroupType.getValue();
    }

    private final java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> mMessages =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The order of a conversation's messages: by their own time, then by their inbox id. */
    public static final java.util.Comparator<nd.sdp.android.im.sdk.im.message.ISDPMessage> ORDER =
            new java.util.Comparator<nd.sdp.android.im.sdk.im.message.ISDPMessage>() {
                @Override
                public int compare(nd.sdp.android.im.sdk.im.message.ISDPMessage a,
                                   nd.sdp.android.im.sdk.im.message.ISDPMessage b) {
                    int byTime = Long.compare(a.getTime(), b.getTime());
                    return byTime != 0 ? byTime : Long.compare(a.getInboxMsgId(), b.getInboxMsgId());
                }
            };

    /**
     * Puts the message into the list after the messages that are not later than it (ORDER), so a
     * message delivered late still takes its place; gives that place.
     */
    public static int insertInOrder(java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> messages,
                                    nd.sdp.android.im.sdk.im.message.ISDPMessage message) {
        int at = messages.size();
        while (at > 0 && ORDER.compare(messages.get(at - 1), message) > 0) {
            at--;
        }
        messages.add(at, message);
        return at;
    }

    /**
     * Keeps a message of this conversation (sent or received) in its place by ORDER; a message
     * already kept (same local id) is not added again.
     */
    public synchronized void addMessage(nd.sdp.android.im.sdk.im.message.ISDPMessage message) {
        if (message == null) {
            return;
        }
        for (nd.sdp.android.im.sdk.im.message.ISDPMessage kept : mMessages) {
            if (kept.getLocalMsgID() != null && kept.getLocalMsgID().equals(message.getLocalMsgID())) {
                return;
            }
        }
        insertInOrder(mMessages, message);
    }

    /** Forgets all messages of this conversation. */
    public boolean deleteAllMessages() {
        mMessages.clear();
        return true;
    }

    @Override
    public java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> getEarlierMessages(
            nd.sdp.android.im.sdk.im.message.ISDPMessage anchor, int count) {
        java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> all = new java.util.ArrayList<>(mMessages);
        int end = all.size();
        if (anchor != null) {
            int index = all.indexOf(anchor);
            if (index >= 0) {
                end = index;
            }
        }
        int start = count > 0 ? Math.max(0, end - count) : 0;
        java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> page = new java.util.ArrayList<>(all.subList(start, end));
        java.util.Collections.reverse(page);
        return page;
    }

    /**
     * The message takes this conversation, the signed-in user as sender and the time now (seconds
     * in the high 32 bits), is kept here and handed to the conversation manager's sent messages,
     * which the transport takes; it stays "sending" until the transport reports.
     */
    @Override
    public boolean sendMessage(nd.sdp.android.im.sdk.im.message.ISDPMessage message) {
        if (!(message instanceof nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl)) {
            return false;
        }
        nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl impl =
                (nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl) message;
        impl.setConversationId(getConversationId());
        impl.setSender(String.valueOf(com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId()));
        impl.setEntityGroupType(mEntityGroupType);
        impl.setTime((System.currentTimeMillis() / 1000) << 32);
        impl.setRead(true);
        impl.setStatus(nd.sdp.android.im.sdk.im.enumConst.MessageStatus.SEND_SENDING);
        addMessage(impl);
        nd.sdp.android.im.core.IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageSent(this, impl);
        return true;
    }

    @Override
    public void setAllMessagesRead() {
        mAtMeList.clear();
        for (nd.sdp.android.im.sdk.im.message.ISDPMessage message : mMessages) {
            if (message instanceof nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl) {
                ((nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl) message).setRead(true);
            }
        }
    }

    @Override
    public int getUnreadCount() {
        int count = 0;
        for (nd.sdp.android.im.sdk.im.message.ISDPMessage message : mMessages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    private final AtMeList mAtMeList = new AtMeList();

    /** The conversation's @-me list is the extra information it has. */
    @Override
    public <T> T getExtraInfo(Class<T> type) {
        return type == nd.sdp.android.im.sdk.im.conversation.IConversationExt_At.class ? type.cast(mAtMeList) : null;
    }

    /** The messages of the conversation that mentioned the user; read ones are dropped. */
    private static class AtMeList implements nd.sdp.android.im.sdk.im.conversation.IConversationExt_At {
        private final java.util.ArrayList<nd.sdp.android.im.sdk.im.conversation.AtMeInfo> mList = new java.util.ArrayList<>();

        @Override
        public synchronized java.util.ArrayList<nd.sdp.android.im.sdk.im.conversation.AtMeInfo> getAtMsgList() {
            return new java.util.ArrayList<>(mList);
        }

        @Override
        public synchronized void addAtMe(nd.sdp.android.im.sdk.im.conversation.AtMeInfo atMeInfo) {
            if (atMeInfo != null && !mList.contains(atMeInfo)) {
                mList.add(atMeInfo);
            }
        }

        @Override
        public synchronized void clear() {
            mList.clear();
        }
    }

    /** The server says the user read the conversation up to its end: every kept message is read. */
    public void resetUnreadCount() {
        mAtMeList.clear();
        for (nd.sdp.android.im.sdk.im.message.ISDPMessage message : mMessages) {
            if (message instanceof nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl) {
                ((nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl) message).setRead(true);
            }
        }
    }

    private final rx.subjects.PublishSubject<QueryHistoryResult> mHistoryResults = rx.subjects.PublishSubject.create();

    /**
     * A page of history came (null when the query failed or found nothing): its messages are kept
     * and the page goes to whoever waits for it.
     */
    public void onGetMoreResult(QueryHistoryResult result) {
        if (result != null && result.messages != null) {
            for (nd.sdp.android.im.sdk.im.message.ISDPMessage message : result.messages) {
                addMessage(message);
            }
        }
        mHistoryResults.onNext(result);
    }

    public rx.Observable<QueryHistoryResult> getHistoryResults() {
        return mHistoryResults.asObservable();
    }

    private final rx.subjects.PublishSubject<java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary>>
            mReceiptSubject = rx.subjects.PublishSubject.create();

    /**
     * The receipt of one of the user's messages that mention members: the unread count the
     * message keeps ("receipt"), else every member it mentions; null for other messages.
     */
    private static nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary receiptOf(
            nd.sdp.android.im.sdk.im.message.ISDPMessage message) {
        nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At at = message == null ? null
                : message.getHeader(nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At.class);
        if (at == null || at.getAtUids() == null || !message.isFromSelf()) {
            return null;
        }
        nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary summary =
                new nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary();
        summary.msgId = message.getMsgId();
        String kept = message.getExtraValue("receipt");
        summary.unreadCount = TextUtils.isEmpty(kept) ? at.getAtUids().length : Integer.parseInt(kept);
        return summary;
    }

    private static java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary> receiptsOf(
            java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> messages) {
        java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary> summaries = new java.util.ArrayList<>();
        for (nd.sdp.android.im.sdk.im.message.ISDPMessage message : messages) {
            nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary summary = receiptOf(message);
            if (summary != null) {
                summaries.add(summary);
            }
        }
        return summaries;
    }

    @Override
    public void queryMessageReceiptSummary(nd.sdp.android.im.sdk.im.message.ISDPMessage message) {
        java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary> summaries =
                receiptsOf(java.util.Collections.singletonList(message));
        if (!summaries.isEmpty()) {
            mReceiptSubject.onNext(summaries);
        }
    }

    private final java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> mAskedReceipts =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The receipts of the messages come first on the receipt stream. */
    @Override
    public rx.Observable<Void> getConvMsgReceiptSummary(java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> messages) {
        if (mReceiptSubject.hasObservers()) {
            java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary> summaries = receiptsOf(messages);
            if (!summaries.isEmpty()) {
                mReceiptSubject.onNext(summaries);
            }
        } else {
            mAskedReceipts.addAll(messages);
        }
        return rx.Observable.just(null);
    }

    @Override
    public rx.Observable<java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary>> getReceiptSummaryObservable() {
        return rx.Observable.defer(new rx.functions.Func0<rx.Observable<java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary>>>() {
            @Override
            public rx.Observable<java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary>> call() {
                java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> asked = new java.util.ArrayList<>(mAskedReceipts);
                mAskedReceipts.clear();
                java.util.List<nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary> summaries = receiptsOf(asked);
                return summaries.isEmpty() ? mReceiptSubject : rx.Observable.just(summaries).concatWith(mReceiptSubject);
            }
        });
    }
}
