// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * Told when the user's groups change (created, joined, removed, renamed, upgraded).
 */
public interface IGroupChangedObserver {
    void onCreateGroup(Group group);

    void onAddGroup(Group group);

    void onRemoveGroup(long gid);

    void onJoinGroupAccept(Group group);

    /** map holds the changed fields, e.g. "gname" for the name. */
    void onGroupInfoChange(Group group, Map<String, Object> map);

    void onGroupLevelChanged(Group group);

    void onGroupInitFailed(Throwable throwable);

    void onGroupListInit();
}
