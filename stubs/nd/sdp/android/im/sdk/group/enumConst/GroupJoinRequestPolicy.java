// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * What happens to a request to join a group.
 */
public enum GroupJoinRequestPolicy implements android.os.Parcelable {
    AUTOMATIC_GRANT,
    MANUAL_GRANT,
    AUTOMATIC_REJECT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final android.os.Parcelable.Creator<GroupJoinRequestPolicy> CREATOR =
            new android.os.Parcelable.Creator<GroupJoinRequestPolicy>() {
                @Override
                public GroupJoinRequestPolicy createFromParcel(android.os.Parcel source) {
                    return GroupJoinRequestPolicy.valueOf(source.readString());
                }

                @Override
                public GroupJoinRequestPolicy[] newArray(int size) {
                    return new GroupJoinRequestPolicy[size];
                }
            };
}
