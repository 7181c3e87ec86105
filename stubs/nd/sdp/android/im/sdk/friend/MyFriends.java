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

    /**
     * Removes the friend; the friend service is not here, so this forgets the friend locally and
     * reports success.
     */
    public boolean removeFriend(String friendUri) {
        if (friendUri != null) {
            mConversationIds.remove(friendUri);
            mFriends.remove(friendUri);
        }
        return true;
    }

    private final ConcurrentHashMap<String, nd.sdp.android.im.contact.friend.model.FriendRequest> mSentRequests =
            new ConcurrentHashMap<>();

    /**
     * Sends the friend request; true once it is sent (the other side confirms later). False for a
     * request without a uri.
     */
    public boolean addFriend(nd.sdp.android.im.contact.friend.model.FriendRequest request) {
        if (request == null || request.uri == null || request.uri.isEmpty()) {
            return false;
        }
        mSentRequests.put(request.uri, request);
        return true;
    }

    /** The friend request sent to this uri, or null. */
    public nd.sdp.android.im.contact.friend.model.FriendRequest getSentRequest(String uri) {
        return uri == null ? null : mSentRequests.get(uri);
    }

    private final ConcurrentHashMap<String, Friend> mFriends = new ConcurrentHashMap<>();

    /** The friend of this uri, or null for someone who is not a friend. */
    public Friend getFriend(String friendUri) {
        return friendUri == null ? null : mFriends.get(friendUri);
    }

    public void saveFriend(Friend friend) {
        if (friend != null && friend.getUserId() != null) {
            mFriends.put(friend.getUserId(), friend);
        }
    }

    /**
     * The friends of a friend group (groupId -1 for all), from start, at most size of them (size
     * -1 for all). The friend service is not here: the friends saved in this process are listed,
     * all in one group.
     */
    public FriendPage getFriendListByPage(long groupId, int start, int size) {
        java.util.List<Friend> all = new java.util.ArrayList<>(mFriends.values());
        int from = Math.min(Math.max(start, 0), all.size());
        int to = size < 0 ? all.size() : Math.min(from + size, all.size());
        return new FriendPage(new java.util.ArrayList<>(all.subList(from, to)));
    }

    private final java.util.concurrent.CopyOnWriteArrayList<IFriendChangedObserver> mObservers =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addFriendChangedObserver(IFriendChangedObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeFriendChangedObserver(IFriendChangedObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * The user's friend groups. The friend service is not here: the friends saved in this process
     * are all in the one default group (id 0).
     */
    public java.util.List<nd.sdp.android.im.contact.friend.model.FriendGroup> getFriendGroups() {
        java.util.List<nd.sdp.android.im.contact.friend.model.FriendGroup> groups = new java.util.ArrayList<>();
        groups.add(new nd.sdp.android.im.contact.friend.model.FriendGroup(0, ""));
        groups.addAll(mFriendGroups.values());
        return groups;
    }

    /** The groups the user made, by id (the default group 0 is not among them). */
    private final java.util.Map<Long, nd.sdp.android.im.contact.friend.model.FriendGroup> mFriendGroups =
            java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<Long, nd.sdp.android.im.contact.friend.model.FriendGroup>());

    /** Makes a friend group of this name; the friend service is not here, so it is kept on this device. */
    public synchronized nd.sdp.android.im.contact.friend.model.FriendGroup addFriendGroup(String name) {
        long id = 1;
        for (Long known : mFriendGroups.keySet()) {
            id = Math.max(id, known + 1);
        }
        nd.sdp.android.im.contact.friend.model.FriendGroup group = new nd.sdp.android.im.contact.friend.model.FriendGroup(id, name);
        mFriendGroups.put(id, group);
        return group;
    }

    /**
     * Removes the friend group; false when it cannot go: the default group, which holds the friends
     * saved here, or a group that is not there.
     */
    public boolean deleteFriendGroup(long friendGroupId) {
        return friendGroupId != 0 && mFriendGroups.remove(friendGroupId) != null;
    }

    /** Renames the friend group; null for the default group or a group that is not there. */
    public nd.sdp.android.im.contact.friend.model.FriendGroup renameFriendGroup(long friendGroupId, String name) {
        if (friendGroupId == 0 || !mFriendGroups.containsKey(friendGroupId)) {
            return null;
        }
        nd.sdp.android.im.contact.friend.model.FriendGroup renamed =
                new nd.sdp.android.im.contact.friend.model.FriendGroup(friendGroupId, name);
        mFriendGroups.put(friendGroupId, renamed);
        return renamed;
    }

    /**
     * The signed-in user's organisation id; the organisation service is not here, so no
     * organisation is known (0).
     */
    public long getOrgId() {
        return 0;
    }

    /**
     * The organisation's rule for friend requests among its members (0: the other side confirms);
     * the organisation service is not here, so the plain rule (0).
     */
    public int getOrgAddFriendPolicy() {
        return 0;
    }
}
