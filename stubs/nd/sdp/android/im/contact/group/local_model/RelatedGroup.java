// Stand-in for the maker's IM group SDK (nd.sdp.android.im.contact.group.local_model), not served by any registry.
package nd.sdp.android.im.contact.group.local_model;

import android.os.Parcel;
import android.os.Parcelable;

import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

/**
 * A group the signed-in user has to answer for, as the group assistant lists it: someone
 * (the operator) asks to join one of the user's groups, or invites the user into a group.
 */
public class RelatedGroup implements Parcelable {

    private long groupId;
    private String groupName;
    private String operator;
    private String note;
    private RelatedGroupFlag relatedGroupFlag;
    private RelatedGroupStatus relatedGroupStatus = RelatedGroupStatus.PENDING;

    public RelatedGroup() {
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** The uri of who asks to join, or who invites. */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public RelatedGroupFlag getRelatedGroupFlag() {
        return relatedGroupFlag;
    }

    public void setRelatedGroupFlag(RelatedGroupFlag relatedGroupFlag) {
        this.relatedGroupFlag = relatedGroupFlag;
    }

    public RelatedGroupStatus getRelatedGroupStatus() {
        return relatedGroupStatus;
    }

    public void setRelatedGroupStatus(RelatedGroupStatus relatedGroupStatus) {
        this.relatedGroupStatus = relatedGroupStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeString(operator);
        dest.writeString(note);
        dest.writeString(relatedGroupFlag == null ? null : relatedGroupFlag.name());
        dest.writeString(relatedGroupStatus == null ? null : relatedGroupStatus.name());
    }

    public static final Creator<RelatedGroup> CREATOR = new Creator<RelatedGroup>() {
        @Override
        public RelatedGroup createFromParcel(Parcel source) {
            RelatedGroup group = new RelatedGroup();
            group.groupId = source.readLong();
            group.groupName = source.readString();
            group.operator = source.readString();
            group.note = source.readString();
            String flag = source.readString();
            group.relatedGroupFlag = flag == null ? null : RelatedGroupFlag.valueOf(flag);
            String status = source.readString();
            group.relatedGroupStatus = status == null ? null : RelatedGroupStatus.valueOf(status);
            return group;
        }

        @Override
        public RelatedGroup[] newArray(int size) {
            return new RelatedGroup[size];
        }
    };
}
