/*
 * Carries the two play settings, playMode and playerType, as a Parcelable so they can travel
 * inside an Intent or Bundle.
 */
package com.nd.vrstore.vrplayersdk.param;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayContext implements Parcelable{
    public int playMode = 0;
    public int playerType =0;       //1:直接安装到手机中，其他:以插件的方式加载

    public PlayContext() {
    }

    /**
     * The read order must match writeToParcel, playMode then playerType; swapping either side
     * silently exchanges the two values.
     */
    protected PlayContext(Parcel in) {
        playMode = in.readInt();
        playerType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playMode);
        dest.writeInt(playerType);
    }

    public static final Creator<PlayContext> CREATOR = new Creator<PlayContext>() {
        @Override
        public PlayContext createFromParcel(Parcel in) {
            return new PlayContext(in);
        }

        @Override
        public PlayContext[] newArray(int size) {
            return new PlayContext[size];
        }
    };
}
