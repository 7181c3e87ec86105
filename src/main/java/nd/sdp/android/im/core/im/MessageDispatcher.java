/*
 * An enum singleton that turns IM events into RxJava streams: each event method pushes into its
 * own subject, and each getter exposes that subject read-only through asObservable. The connection
 * status uses a BehaviorSubject, so a late subscriber gets the latest value. Sends, recalls and
 * online info use PublishSubjects, so only subscribers present when an event fires see it. Send
 * results are also stored in their conversation before they are published.
 */
package nd.sdp.android.im.core.im;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Hands the IM SDK's events to the app: the connection status as it changes.
 */
public enum MessageDispatcher {
    instance;

    /**
     * Starts empty, so a subscriber that comes before the first status change gets nothing until
     * one arrives.
     */
    private final BehaviorSubject<IMConnectionStatus> mConnectionStatus = BehaviorSubject.create();

    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        mConnectionStatus.onNext(status);
    }

    /**
     * The connection status changes; a new subscriber first gets the latest status.
     */
    public Observable<IMConnectionStatus> getIMConnectionStatusObservable() {
        return mConnectionStatus.asObservable();
    }

    private final PublishSubject<nd.sdp.android.im.sdk.im.message.ISDPMessage> mMessageSend = PublishSubject.create();
    private final PublishSubject<nd.sdp.android.im.sdk.im.message.ISDPMessage> mMsgRecalled = PublishSubject.create();
    private final PublishSubject<com.nd.sdp.im.transportlayer.codec.IMOnlineInfo> mOnlineInfo = PublishSubject.create();

    /**
     * A sent message got its result (sent, failed, forbidden): its conversation keeps it and the
     * watchers of the send results are told.
     */
    public void onMessageSend(nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl message,
                              nd.sdp.android.im.sdk.im.conversation.IConversation conversation) {
        // Only a ConversationImpl can store the message; any other conversation type, or null, is
        // skipped, and the message is still published.
        if (conversation instanceof nd.sdp.android.im.core.im.conversation.ConversationImpl) {
            ((nd.sdp.android.im.core.im.conversation.ConversationImpl) conversation).addMessage(message);
        }
        // Published after storing, so a subscriber that then reads the conversation finds the
        // message in it.
        mMessageSend.onNext(message);
    }

    /** The messages whose send result came, with their new status. */
    public Observable<nd.sdp.android.im.sdk.im.message.ISDPMessage> getMessageSendObservable() {
        return mMessageSend.asObservable();
    }

    public void onMessageRecalled(nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl message,
                                  nd.sdp.android.im.core.im.conversation.ConversationImpl conversation) {
        mMsgRecalled.onNext(message);
    }

    /** The messages whose recall result came (their recall flag tells it). */
    public Observable<nd.sdp.android.im.sdk.im.message.ISDPMessage> getMsgRecalled() {
        return mMsgRecalled.asObservable();
    }

    /** The server signed this client off (the user signed in elsewhere). */
    public void onForceOffLine() {
        // Goes through the status subject, so current subscribers see OFFLINE and later
        // subscribers get it as the latest status.
        onIMConnectionStatusChanged(IMConnectionStatus.OFFLINE);
    }

    /** The conversations' read state changed: their list is published again. */
    public void dispatchRefreshUIMessage() {
        // Publishes nothing on this dispatcher's subjects; it asks the conversation manager to
        // send out its list again.
        nd.sdp.android.im.core.IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
    }

    public void onQueryOnlineStatusResult(nd.sdp.android.im.core.im.conversation.ConversationImpl conversation,
                                          com.nd.sdp.im.transportlayer.codec.IMOnlineInfo info) {
        mOnlineInfo.onNext(info);
    }

    /** The online state of the chatters whose conversations asked it. */
    public Observable<com.nd.sdp.im.transportlayer.codec.IMOnlineInfo> getOnlineStatusObservable() {
        return mOnlineInfo.asObservable();
    }
}
