/*
 * Classifies the other end of a conversation from its uri and gives each kind a stored int.
 * Classification first matches the fixed agent uris by exact text, then parses the uri as a long
 * and compares it with 2^48. The boolean and Observable variants build on that one method, and
 * getAgentUser fetches the agent account from the core SDK.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

/**
 * Who is at the other end of a conversation: a person, a group, a public number (psp), or one of
 * the server's agent users. Agent users have uris from 2^48 up; the system agents have fixed uris.
 * The values of the agents are 4 and up.
 */
public enum MessageEntity {
    PERSON(0),
    GROUP(1),
    PUBLIC_NUMBER(2),
    /** A sender who is not named (an anonymous group chat). */
    ANONYMOUS(3),
    APP_AGENT(4),
    FILE_ASSISTANT(5),
    FRIEND_AGENT(6),
    GROUP_AGENT(7),
    PSP_AGENT(8);

    /** The first uri of the agent users. */
    private static final long AGENT_URI_START = 1L << 48;

    private final int value;

    MessageEntity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The entity of a contact uri: the fixed agents by their uris, other uris from 2^48 up are app
     * agents, smaller numbers are persons; null for an empty or non-numeric uri.
     */
    public static MessageEntity getType(String uri) {
        // The empty check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // The fixed agent uris are matched as exact text before any parsing, so they win over the
        // numeric rule.
        switch (uri) {
            case "281474976720001":
                return GROUP_AGENT;
            case "281474976720002":
                return FRIEND_AGENT;
            case "281474976720003":
                return FILE_ASSISTANT;
            case "281474976720009":
                return PSP_AGENT;
            default:
                break;
        }
        long id;
        try {
            id = Long.parseLong(uri);
        } catch (NumberFormatException e) {
            return null;
        }
        // "12345" gives PERSON and "281474976710656" gives APP_AGENT. "abc", or a number too long
        // for a long, gives null.
        return id >= AGENT_URI_START ? APP_AGENT : PERSON;
    }

    /**
     * As {@link #getType(String)}, but a group id is a group.
     */
    public static MessageEntity getType(String uri, boolean isGroup) {
        if (isGroup) {
            // A group id is not parsed, so any non-empty text counts as GROUP.
            return TextUtils.isEmpty(uri) ? null : GROUP;
        }
        return getType(uri);
    }

    /** {@link #getType(String, boolean)} as an observable. */
    public static rx.Observable<MessageEntity> getMessageEntityOb(String uri, boolean isGroup) {
        // just evaluates getType when this method is called, not when the observable is subscribed
        // to.
        return rx.Observable.just(getType(uri, isGroup));
    }

    public static boolean isPersonalUser(String uri) {
        // False for empty, agent and non-numeric uris alike.
        return getType(uri) == PERSON;
    }

    /** The agent account of this uri, from the core SDK's agent users; null when none is known yet. */
    public static nd.sdp.android.im.core.agent.AgentUser getAgentUser(String uri) {
        com.nd.android.coresdk.agent.AgentUser user = com.nd.android.coresdk.agent.AgentUserManager.getAgentUser(uri);
        // Wraps the core SDK's account in this SDK's AgentUser; a missing account stays null.
        return user == null ? null : new nd.sdp.android.im.core.agent.AgentUser(user);
    }
}
