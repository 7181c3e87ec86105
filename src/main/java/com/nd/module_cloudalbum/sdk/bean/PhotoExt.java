/*
 * Holds one photo as list responses deliver it, filled by Jackson from JSON with unknown keys
 * skipped: the photo, its interaction counts, its latest comments and, when sent, the uploader's
 * name. getImage reaches through the photo, so callers need not check the photo for null first.
 * Passing the object between screens goes through Java serialization inside the Parcel, so the
 * receiver gets a new copy, not the same instance.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo together with its interaction counts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoExt implements Serializable, Parcelable {

    @JsonProperty("photo")
    private Photo photo;

    @JsonProperty("interaction")
    private PhotoInteraction interaction;

    /**
     * Read from the JSON key comments; it stays null, not empty, when the key is absent, and
     * getComment hands out this same list.
     */
    @JsonProperty("comments")
    private ArrayList<Comment> comment;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /** The latest comments on the photo. */
    public List<Comment> getComment() {
        return comment;
    }

    /** The uploader's name, where the list carries it (a portrait's owner). */
    @JsonProperty("nick_name")
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    /** The photo's image, or null without a photo. */
    public Image getImage() {
        return photo == null ? null : photo.getImage();
    }

    public PhotoInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(PhotoInteraction interaction) {
        this.interaction = interaction;
    }

    // Screens pass it in intents and saved state as a Parcelable; the parcel holds its serialized form.
    public static final Creator<PhotoExt> CREATOR = new Creator<PhotoExt>() {
        @Override
        public PhotoExt createFromParcel(Parcel source) {
            return (PhotoExt) source.readSerializable();
        }

        @Override
        public PhotoExt[] newArray(int size) {
            return new PhotoExt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object graph, so Photo, PhotoInteraction and every Comment must be
        // Serializable or this throws.
        dest.writeSerializable(this);
    }
}
