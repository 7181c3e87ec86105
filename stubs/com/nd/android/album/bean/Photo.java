// Stand-in for the album SDK's beans (com.nd.android.album.bean), a package the first commit holds no file of; not served by any registry.
package com.nd.android.album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A photo of an album, as the album service returns it and as the local cache table keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "album_t_photo")
public class Photo {

    @JsonProperty("dentry_id")
    @DatabaseField(id = true, columnName = "dentryId")
    private String dentryId;
    @JsonProperty("album_id")
    @DatabaseField(columnName = "albumId")
    private String albumId;
    @JsonProperty("uid")
    @DatabaseField(columnName = "uid")
    private long uid;
    @JsonProperty("scope")
    @DatabaseField(columnName = "scope")
    private int scope;
    @JsonProperty("create_time")
    @DatabaseField(columnName = "createTime")
    private long createTime;

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getScope() {
        return scope;
    }

    /** When the photo was added (milliseconds); the album's pages go back from it. */
    public long getCreateTime() {
        return createTime;
    }
}
