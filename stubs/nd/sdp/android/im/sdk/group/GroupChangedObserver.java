// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * Told when the user's groups change.
 */
public interface GroupChangedObserver {
    void onGroupListChanged();

    void onGroupAdded(Group group);

    void onGroupJoined(Group group);

    void onGroupRemoved(long gid);

    void onGroupUpdated(Group group);

    /** mapArgs holds the changed fields, e.g. "gname" for the name. */
    void onGroupInfoChanged(Group group, Map<String, Object> mapArgs);

    void onError(Throwable throwable);
}
