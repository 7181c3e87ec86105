// Stand-in for the maker's IM friend SDK (nd.sdp.android.im.sdk.friend), not served by any registry.
package nd.sdp.android.im.sdk.friend;

import java.util.List;

/**
 * One page of the user's friends.
 */
public class FriendPage {
    private final List<Friend> mList;

    public FriendPage(List<Friend> list) {
        mList = list;
    }

    public List<Friend> getList() {
        return mList;
    }
}
