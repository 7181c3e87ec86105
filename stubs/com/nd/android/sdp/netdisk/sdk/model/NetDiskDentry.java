// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file or directory of the net disk (the SDK release the search screen is written for): its id,
 * its parent directory's id, its content-service dentry id, its name and whether it is a directory
 * (1) or a file (0). The JSON names are guesses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetDiskDentry implements Parcelable, Serializable {

    @JsonProperty("id")
    private long id;
    @JsonProperty("parent_id")
    private long parentId;
    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("is_dir")
    private int isDir;

    public NetDiskDentry() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getDentryId() {
        return dentryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsDir() {
        return isDir;
    }

    public void setIsDir(int isDir) {
        this.isDir = isDir;
    }

    protected NetDiskDentry(Parcel in) {
        id = in.readLong();
        parentId = in.readLong();
        dentryId = in.readString();
        name = in.readString();
        isDir = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(parentId);
        dest.writeString(dentryId);
        dest.writeString(name);
        dest.writeInt(isDir);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetDiskDentry> CREATOR = new Creator<NetDiskDentry>() {
        @Override
        public NetDiskDentry createFromParcel(Parcel in) {
            return new NetDiskDentry(in);
        }

        @Override
        public NetDiskDentry[] newArray(int size) {
            return new NetDiskDentry[size];
        }
    };
}
