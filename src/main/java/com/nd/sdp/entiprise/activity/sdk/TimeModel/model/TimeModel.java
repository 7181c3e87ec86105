/*
 * Carries the server time returned by the time endpoint, and can be filled from JSON or sent
 * through an Android Parcel. Jackson ignores getters and setters here, so only the two annotated
 * fields are bound; unknown JSON properties are skipped, not rejected. The Parcel form is two
 * longs in a fixed order: the server time as epoch milliseconds, with -1 standing for null, then
 * mMsFormat. The Parcel constructor must read them in that same order.
 */
package com.nd.sdp.entiprise.activity.sdk.TimeModel.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@Keep
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeModel implements Parcelable {

    @JsonProperty("server_time")
    private Date    mServerTime;
    @JsonProperty("ms_format")
    private long mMsFormat;

    public Date getServerTime() {
        return mServerTime;
    }

    public void setServerTime(Date mServerTime) {
        this.mServerTime = mServerTime;
    }

    public long getMsFormat() {
        return mMsFormat;
    }

    public void setMsFormat(long mMsFormat) {
        this.mMsFormat = mMsFormat;
    }

    @Override
    public int describeContents() {
        // The class holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mServerTime != null ? this.mServerTime.getTime() : -1);
        dest.writeLong(this.mMsFormat);
    }

    /**
     * A public no-argument constructor lets Jackson build an instance before it sets the fields.
     */
    public TimeModel() {
    }

    protected TimeModel(Parcel in) {
        long tmpMServerTime = in.readLong();
        this.mServerTime = tmpMServerTime == -1 ? null : new Date(tmpMServerTime);
        this.mMsFormat = in.readLong();
    }

    /**
     * Android finds this public static field by name when it rebuilds a TimeModel from a Parcel.
     */
    public static final Parcelable.Creator<TimeModel> CREATOR = new Parcelable.Creator<TimeModel>() {
        @Override
        public TimeModel createFromParcel(Parcel source) {
            return new TimeModel(source);
        }

        @Override
        public TimeModel[] newArray(int size) {
            return new TimeModel[size];
        }
    };
}
