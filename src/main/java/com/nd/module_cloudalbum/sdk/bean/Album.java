/*
 * Maps the service's album JSON through Jackson, ignoring unknown fields, and passes albums
 * between screens as Parcelables. writeToParcel and the Parcel constructor must keep the same
 * field order, since a parcel carries values only, not names. A field added to one and not the
 * other shifts every value after it.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * An album of a user or a group; category tells a normal album from a pilot (selected) one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Album implements Parcelable {

    @JsonProperty("album_id")
    private String albumId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("category")
    private int category;

    @JsonProperty("user_id")
    private String userId;

    /**
     * Kept as the service's text, not parsed.
     */
    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("template_album_id")
    private String templateAlbumId;

    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;

    /**
     * Image is Serializable, so the parcel carries it in serialized form, its sync paths included.
     */
    @JsonProperty("image")
    private Image image;

    /**
     * Kept as an int both from JSON and in parcels.
     */
    @JsonProperty("photos_num")
    private int photosNum;

    @JsonProperty("platform")
    private String platform;

    @JsonProperty("ver")
    private String ver;

    /**
     * False when absent from the JSON, as for any unset boolean.
     */
    @JsonProperty("has_upgrade")
    private boolean hasUpgrade;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTemplateAlbumId() {
        return templateAlbumId;
    }

    public void setTemplateAlbumId(String templateAlbumId) {
        this.templateAlbumId = templateAlbumId;
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getPhotosNum() {
        return photosNum;
    }

    /**
     * Takes a long but keeps an int: the cast keeps the low 32 bits, so 4294967301 (2^32 + 5) is
     * stored as 5.
     */
    public void setPhotosNum(long photosNum) {
        this.photosNum = (int) photosNum;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Both this getter and isHasUpgrade return the same flag.
     */
    public boolean getHasUpgrade() {
        return hasUpgrade;
    }

    public boolean isHasUpgrade() {
        return hasUpgrade;
    }

    public void setHasUpgrade(boolean hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    /**
     * Jackson builds albums through this empty constructor and then sets the annotated fields.
     */
    public Album() {
    }

    protected Album(Parcel in) {
        albumId = in.readString();
        title = in.readString();
        description = in.readString();
        category = in.readInt();
        userId = in.readString();
        createTime = in.readString();
        templateAlbumId = in.readString();
        pilotAlbumId = in.readString();
        // Read with readSerializable to match writeSerializable in writeToParcel; a null image
        // comes back null.
        image = (Image) in.readSerializable();
        photosNum = in.readInt();
        platform = in.readString();
        ver = in.readString();
        // The flag travels as an int: 1 for true, 0 for false, and any non-zero value reads as
        // true.
        hasUpgrade = in.readInt() != 0;
    }

    /**
     * Used by Android to rebuild an Album from a parcel through the Parcel constructor.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors in the parcel, so no flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(category);
        dest.writeString(userId);
        dest.writeString(createTime);
        dest.writeString(templateAlbumId);
        dest.writeString(pilotAlbumId);
        dest.writeSerializable(image);
        dest.writeInt(photosNum);
        dest.writeString(platform);
        dest.writeString(ver);
        dest.writeInt(hasUpgrade ? 1 : 0);
    }
}
