// Stand-in for the maker's IM contact SDK (nd.sdp.android.im.contact), not served by any registry.
package nd.sdp.android.im.contact.friend.model;

/**
 * A request to add someone as a friend: whom, into which friend group, with what note.
 */
public class FriendRequest {
    public String uri;
    public long friendGroupId;
    public String note;
}
