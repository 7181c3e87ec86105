// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An activity (event) as screens pass it to each other in an intent.
 */
public class ActivityModule implements Parcelable {

    private String activity_id;
    private String name;

    public ActivityModule() {
    }

    protected ActivityModule(Parcel in) {
        activity_id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activity_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityModule> CREATOR = new Creator<ActivityModule>() {
        @Override
        public ActivityModule createFromParcel(Parcel in) {
            return new ActivityModule(in);
        }

        @Override
        public ActivityModule[] newArray(int size) {
            return new ActivityModule[size];
        }
    };
}
