// Stand-in for the maker's IM contact SDK (nd.sdp.android.im.contact), not served by any registry.
package nd.sdp.android.im.contact.friend.model;

/**
 * A group the user sorts friends into; id 0 is the default group.
 */
public class FriendGroup {

    private final long friendGroupId;
    private final String friendGroupName;

    public FriendGroup(long friendGroupId, String friendGroupName) {
        this.friendGroupId = friendGroupId;
        this.friendGroupName = friendGroupName;
    }

    public long getFriendGroupId() {
        return friendGroupId;
    }

    public String getFriendGroupName() {
        return friendGroupName;
    }
}
