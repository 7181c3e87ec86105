/*
 * Turns an SDK conversation into a recent-list row, or refuses it with a checked exception. A
 * caller must catch that exception and leave the conversation out of the list. Every accepted
 * conversation becomes a DefaultRecentConversation; no other row type is chosen here.
 */
package com.nd.module_im.im.viewmodel;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Makes the recent-list row of a conversation.
 */
public class RecentConversationFactory {

    /** The conversation can't be shown in the recent list. */
    public static class CreateRecentConversationException extends Exception {
        public CreateRecentConversationException(String message) {
            super(message);
        }
    }

    /**
     * The row of the conversation; fails for none, or for one whose chatter is of no known kind.
     */
    public IRecentConversation create(IConversation conversation) throws CreateRecentConversationException {
        if (conversation == null) {
            throw new CreateRecentConversationException("no conversation");
        }
        // A conversation whose chatter has no entity is refused. The message carries the chatter
        // URI so the log shows which conversation was dropped.
        if (conversation.getChatterEntity() == null) {
            throw new CreateRecentConversationException("unknown chatter kind:" + conversation.getChatterURI());
        }
        // Both checks have passed here, so the row never gets a null conversation or a chatter
        // without an entity.
        return new DefaultRecentConversation(conversation);
    }
}
