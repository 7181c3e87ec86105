/*
 * Gives the app one singleton entry into the IM SDK. Conversation lookups go to the conversation
 * manager held by IMSDKInstanceHolder. Starting and stopping IM go to the IM core's connect
 * service, and friends and groups come from their own singletons. The connection state is read
 * from IMStateManager and folded for display. The only state kept here is the volatile database
 * upgrade listener.
 */
package nd.sdp.android.im.sdk;

import com.nd.sdp.im.imcore.IMCore;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The IM SDK's entry for the app: the user's conversations, friends and groups.
 */
public enum _IMManager {
    instance;

    /**
     * The conversation with this id; null when the user has none.
     */
    public IConversation getConversation(String conversationId) {
        // Only looks the conversation up; unlike the uri overload, it never creates one.
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
    }

    public MyFriends getMyFriends() {
        return MyFriends.getInstance();
    }

    public MyGroups getMyGroups() {
        return MyGroups.getInstance();
    }

    /**
     * Starts IM for the signed-in user through the IM core, which binds the core service.
     */
    public void startIM() {
        IMCore.instance.getConnectService().startIM();
    }

    /**
     * Stops IM when the user signs out.
     */
    public void stopIM() {
        IMCore.instance.getConnectService().stopIM();
    }

    /**
     * The conversation with this chatter (a uri: person, group ...) of this kind, made when the
     * user has none yet.
     */
    public IConversation getConversation(String chatterUri, nd.sdp.android.im.sdk.im.enumConst.EntityGroupType type) {
        nd.sdp.android.im.core.im.conversation.ConversationManager manager =
                IMSDKInstanceHolder.INSTANCE.getConversationManager();
        // An existing conversation with this uri and type is reused; a new one is created only
        // when the lookup finds none.
        IConversation conversation = manager.getConversationByUri(chatterUri, type);
        if (conversation == null) {
            // The chatter entity follows the type. A GROUP conversation always gets
            // MessageEntity.GROUP. Any other type reads the entity from the uri: "12345" gives
            // PERSON, while a non-numeric uri gives null.
            conversation = manager.createNewConversation(null, chatterUri, type,
                    type == nd.sdp.android.im.sdk.im.enumConst.EntityGroupType.GROUP
                            ? nd.sdp.android.im.sdk.im.enumConst.MessageEntity.GROUP
                            : nd.sdp.android.im.sdk.im.enumConst.MessageEntity.getType(chatterUri));
        }
        return conversation;
    }

    /**
     * The IM layer's operations on the transport (send, ack, mark read ...).
     */
    public nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager getCoreOperator() {
        return nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager.getInstance();
    }

    /**
     * Volatile, so a listener set on one thread is seen by any thread that reads it later.
     */
    private volatile nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener mDbUpgradeListener;

    /**
     * The IM connection as the app shows it; a connection not made yet or lost is OFFLINE.
     */
    public nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus getIMConnectStatus() {
        nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus status =
                nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager.getInstance().getConnectState();
        // A missing state and DISCONNECT both become OFFLINE, so this method never reports
        // DISCONNECT. CONNECTING, CONNECT and RECEIVING pass through unchanged.
        return status == null || status == nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus.DISCONNECT
                ? nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus.OFFLINE : status;
    }

    /**
     * Who is told how an upgrade of the local message store goes; null for no one.
     */
    public void setDbUpdateListener(nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener listener) {
        mDbUpgradeListener = listener;
    }

    /** The conversation of this group (its gid as text); null when the user has none yet. */
    public IConversation getConversationByGroup(String gid) {
        // A lookup only; unlike getConversation(uri, type), it never creates the conversation.
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(gid,
                nd.sdp.android.im.sdk.im.enumConst.EntityGroupType.GROUP);
    }
}
