/*
 * Parcelable description of a media resource to play: its id, local path, url, name, file and logo
 * ids, layout and media type, and progress in ms. Every field has a non-null default.
 * writeToParcel and the Parcel constructor must cover the same fields in the same order, because a
 * Parcel is read back by position.
 */
package com.nd.hy.android.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：播放资源参数
 */

public class PlayResParam implements Parcelable {

    //ID
    public long appId = 0;
    //本地路径
    public String path = "";
    //外部访问url
    public String url = "";
    //资源名称
    public String name = "";
    //文件dentryId
    public String fileDentryId = "";
    //logo的dentryId
    public String logoDentryId = "";
    //媒体展示类型
    public int mediaLayoutType = 1;
    //媒体类型
    public int mediaType = MediaType.PHOTO;
    //播放进度(ms)
    public long passedTime = 0;

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PlayResParam> CREATOR = new Creator<PlayResParam>() {
        @Override
        public PlayResParam createFromParcel(Parcel in) {
            return new PlayResParam(in);
        }

        @Override
        public PlayResParam[] newArray(int size) {
            return new PlayResParam[size];
        }
    };

    public PlayResParam() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, five strings, two ints, then a
     * long. A field added to only one of the two shifts every read after it.
     */
    protected PlayResParam(Parcel in) {
        appId = in.readLong();
        path = in.readString();
        url = in.readString();
        name = in.readString();
        fileDentryId = in.readString();
        logoDentryId = in.readString();
        mediaLayoutType = in.readInt();
        mediaType = in.readInt();
        passedTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(fileDentryId);
        dest.writeString(logoDentryId);
        dest.writeInt(mediaLayoutType);
        dest.writeInt(mediaType);
        dest.writeLong(passedTime);
    }
}
