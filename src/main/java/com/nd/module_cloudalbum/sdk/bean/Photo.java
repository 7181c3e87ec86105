/*
 * Jackson maps the service's photo JSON onto this bean, skipping unknown fields. Its Parcelable
 * form rests entirely on Java serialization, so every field, the nested Image included, must stay
 * Serializable.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo of an album.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Photo implements Serializable, Parcelable {

    /**
     * Kept as the service's text, not parsed.
     */
    @JsonProperty("create_time")
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("photo_id")
    private String photoId;

    @JsonProperty("album_id")
    private String albumId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("image")
    private Image image;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    // Screens pass it in intents and saved state as a Parcelable; the parcel holds its serialized form.
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            // Returns a new Photo deserialized from the parcel, not the object that was written.
            return (Photo) source.readSerializable();
        }

        @Override
        public Photo[] newArray(int size) {
            // Used by Android when it builds arrays of parcelled photos.
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors, so no flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object in one go; flags are unused.
        dest.writeSerializable(this);
    }

    /**
     * Declared after the parcel code, but Jackson and serialization both go by name, so its place
     * in the class changes nothing.
     */
    @JsonProperty("user_id")
    private String userId;

    /** The uid of who put the photo in the album. */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
