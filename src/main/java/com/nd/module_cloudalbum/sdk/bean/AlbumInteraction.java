/*
 * Jackson bean for an album's interaction counts; unknown JSON fields are skipped, so the service
 * may send more counts than this holds.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Counts of an album: its photos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumInteraction implements Serializable {

    @JsonProperty("album_id")
    private String albumId;

    /**
     * Zero when the JSON has no "photo".
     */
    @JsonProperty("photo")
    private int photo;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
