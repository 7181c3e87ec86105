/*
 * Immutable holder of five strings about a group found by search, passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in the same order straight into the constructor, so the two must change together.
 */
package com.nd.module_im.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a search result shows of a group: its name, number, owner, introduction and how it takes
 * new members.
 */
public class GroupDetailForSearch implements Parcelable {

    private final String groupName;
    private final String groupNumber;
    private final String groupOwner;
    private final String groupIntroduction;
    private final String groupAuthorization;

    public GroupDetailForSearch(String groupName, String groupNumber, String groupOwner,
                                String groupIntroduction, String groupAuthorization) {
        this.groupName = groupName;
        this.groupNumber = groupNumber;
        this.groupOwner = groupOwner;
        this.groupIntroduction = groupIntroduction;
        this.groupAuthorization = groupAuthorization;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public String getGroupAuthorization() {
        return groupAuthorization;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the constructor's argument order; swapping two lines without changing
        // createFromParcel would put, say, the owner into the number field.
        dest.writeString(groupName);
        dest.writeString(groupNumber);
        dest.writeString(groupOwner);
        dest.writeString(groupIntroduction);
        dest.writeString(groupAuthorization);
    }

    public static final Creator<GroupDetailForSearch> CREATOR = new Creator<GroupDetailForSearch>() {
        @Override
        public GroupDetailForSearch createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so the five reads match the five writes;
            // null strings come back as null.
            return new GroupDetailForSearch(source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public GroupDetailForSearch[] newArray(int size) {
            return new GroupDetailForSearch[size];
        }
    };
}
