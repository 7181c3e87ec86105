// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * The kind of a group, as the number the group carries in its tag.
 */
public enum GroupTag {
    NORMAL(0),
    DEPARTMENT(1),
    RECOMMEND(2);

    private final int mValue;

    GroupTag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The kind for this tag number; NORMAL for an unknown number. */
    public static GroupTag getTag(int value) {
        for (GroupTag tag : values()) {
            if (tag.mValue == value) {
                return tag;
            }
        }
        return NORMAL;
    }
}
