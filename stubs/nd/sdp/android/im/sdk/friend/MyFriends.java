// Stand-in for the maker's IM friend SDK (nd.sdp.android.im.sdk.friend), not served by any registry.
package nd.sdp.android.im.sdk.friend;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user's friends, each with the id of the conversation with them. The friend
 * service is not here, so the list holds the friends this process was told of.
 */
public class MyFriends {
    private static final MyFriends INSTANCE = new MyFriends();

    private final ConcurrentHashMap<String, String> mConversationIds = new ConcurrentHashMap<>();

    public static MyFriends getInstance() {
        return INSTANCE;
    }

    /**
     * The id of the conversation with this friend; null for someone who is not a friend.
     */
    public String getConversationId(String friendUri) {
        return friendUri == null ? null : mConversationIds.get(friendUri);
    }
}
