/*
 * Represents one activity type as read from the activity-type JSON and moved between Android
 * components as a Parcelable. Equality and hashing cover all five fields, so two instances with
 * the same id but different names or timestamps are not equal. In a Parcel the two dates are
 * written as epoch milliseconds, with -1 standing for a null date, and the Parcel constructor
 * reverses that.
 */
package com.nd.sdp.entiprise.activity.sdk.type.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ActivityType implements Parcelable {

    @JsonProperty("id")
    private String mId;

    @JsonProperty("type_id")
    private long mTypeId;

    @JsonProperty("type_name")
    private String mTypeName;

    @JsonProperty("created_at")
    private Date mCreateAt;

    @JsonProperty("updated_at")
    private Date mUpdatedAt;

    public ActivityType() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public long getTypeId() {
        return mTypeId;
    }

    public void setTypeId(long pTypeId) {
        mTypeId = pTypeId;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String pTypeName) {
        mTypeName = pTypeName;
    }

    public Date getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(Date pCreateAt) {
        mCreateAt = pCreateAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date pUpdatedAt) {
        mUpdatedAt = pUpdatedAt;
    }

    @Override
    public String toString() {
        return "ActivityType{" +
                "mId='" + mId + '\'' +
                ", mTypeId=" + mTypeId +
                ", mTypeName='" + mTypeName + '\'' +
                ", mCreateAt=" + mCreateAt +
                ", mUpdatedAt=" + mUpdatedAt +
                '}';
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;

        ActivityType that = (ActivityType) pO;

        if (mTypeId != that.mTypeId) return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if (mTypeName != null ? !mTypeName.equals(that.mTypeName) : that.mTypeName != null)
            return false;
        if (mCreateAt != null ? !mCreateAt.equals(that.mCreateAt) : that.mCreateAt != null)
            return false;
        return mUpdatedAt != null ? mUpdatedAt.equals(that.mUpdatedAt) : that.mUpdatedAt == null;

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        // The 64-bit id is folded into an int by XORing its high half into its low half; for
        // example, a type id of 5 has a zero high half and gives 5.
        result = 31 * result + (int) (mTypeId ^ (mTypeId >>> 32));
        result = 31 * result + (mTypeName != null ? mTypeName.hashCode() : 0);
        result = 31 * result + (mCreateAt != null ? mCreateAt.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeLong(this.mTypeId);
        dest.writeString(this.mTypeName);
        // A null date is written as -1, and the constructor below turns -1 back into null, so both
        // ends must keep the same marker.
        dest.writeLong(this.mCreateAt != null ? this.mCreateAt.getTime() : -1);
        dest.writeLong(this.mUpdatedAt != null ? this.mUpdatedAt.getTime() : -1);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    protected ActivityType(Parcel in) {
        this.mId = in.readString();
        this.mTypeId = in.readLong();
        this.mTypeName = in.readString();
        long tmpMCreateAt = in.readLong();
        this.mCreateAt = tmpMCreateAt == -1 ? null : new Date(tmpMCreateAt);
        long tmpMUpdatedAt = in.readLong();
        this.mUpdatedAt = tmpMUpdatedAt == -1 ? null : new Date(tmpMUpdatedAt);
    }

    public static final Creator<ActivityType> CREATOR = new Creator<ActivityType>() {
        @Override
        public ActivityType createFromParcel(Parcel source) {
            return new ActivityType(source);
        }

        @Override
        public ActivityType[] newArray(int size) {
            return new ActivityType[size];
        }
    };
}
