// Stand-in for the maker's IM friend SDK (nd.sdp.android.im.sdk.friend), not served by any registry.
package nd.sdp.android.im.sdk.friend;

/**
 * A friend of the signed-in user: the friend's user id and the remark name given to the friend.
 */
public class Friend {
    private String userId;
    private String remarkName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
