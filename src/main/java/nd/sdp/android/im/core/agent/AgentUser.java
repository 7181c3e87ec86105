/*
 * Wraps a core SDK agent user and reads its fields on each call, so changes to the wrapped object
 * show through.
 */
package nd.sdp.android.im.core.agent;

/**
 * An agent (service) account as the IM screens see it: its uri and display name, read from the
 * core SDK's agent user.
 */
public class AgentUser {

    private final com.nd.android.coresdk.agent.AgentUser mUser;

    public AgentUser(com.nd.android.coresdk.agent.AgentUser user) {
        mUser = user;
    }

    public String getUri() {
        return mUser.getUri();
    }

    /** The agent's cached display name. */
    public String getName() {
        return mUser.getCachename();
    }
}
