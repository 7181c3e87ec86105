// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.level.db;

/**
 * What a group's level allows, e.g. how many may meet in its video conferences.
 */
public class GroupLevelInfo {

    /** A privilege's limit (0: not allowed) and its bound. */
    public static class Capacity {
        private final int mLimit;
        private final int mBound;

        public Capacity(int limit, int bound) {
            mLimit = limit;
            mBound = bound;
        }

        public int getLimit() {
            return mLimit;
        }

        public int getBound() {
            return mBound;
        }
    }

    private Capacity mPriviledgeMeetingCapacity;

    public Capacity getPriviledgeMeetingCapacity() {
        return mPriviledgeMeetingCapacity;
    }

    public void setPriviledgeMeetingCapacity(Capacity capacity) {
        mPriviledgeMeetingCapacity = capacity;
    }
}
