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

    private String fullSequencer;
    private String simpleSequencer;

    /** The full spelling of the friend's name (for search). */
    public String getFullSequencer() {
        return fullSequencer;
    }

    public void setFullSequencer(String fullSequencer) {
        this.fullSequencer = fullSequencer;
    }

    /** The initials of the friend's name (for search). */
    public String getSimpleSequencer() {
        return simpleSequencer;
    }

    public void setSimpleSequencer(String simpleSequencer) {
        this.simpleSequencer = simpleSequencer;
    }

    private String nameSimpleSequencer;

    /** The key the friend list sorts this friend by (the name in toneless pinyin). */
    public String getNameSimpleSequencer() {
        return nameSimpleSequencer;
    }

    public void setNameSimpleSequencer(String nameSimpleSequencer) {
        this.nameSimpleSequencer = nameSimpleSequencer;
    }

    /** The id of the one-to-one conversation with the friend, as the friend list has it. */
    public String getConvId() {
        return MyFriends.getInstance().getConversationId(userId);
    }
}
