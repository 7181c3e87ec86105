// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups of the signed-in user stored on this device, by group id. The group service is not
 * here; the list holds the groups saved in this process.
 */
public class MyGroups {
    private static final MyGroups INSTANCE = new MyGroups();

    private final ConcurrentHashMap<Long, Group> mGroups = new ConcurrentHashMap<>();

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    public Group getLocalGroupByGid(long gid) {
        return mGroups.get(gid);
    }

    public void saveLocalGroup(Group group) {
        if (group != null) {
            mGroups.put(group.getGid(), group);
        }
    }
}
