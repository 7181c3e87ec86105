// Stand-in for the maker's IM friend SDK (nd.sdp.android.im.sdk.friend), not served by any registry.
package nd.sdp.android.im.sdk.friend;

/**
 * Told when the signed-in user's friends change.
 */
public interface IFriendChangedObserver {

    void onFriendDataInit();

    void onAddFriend(Friend friend);

    void onRemoveFriend(String uri);

    void onFriendInfoChanged(Friend friend);
}
