/*
 * Wraps a PilotAlbum with data read from the same JSON object: the id of the user's album made
 * from it, a status code, the last update time as a string, and its banners. Jackson fills the
 * fields and skips unknown keys, and ResultGetPilotAlbumList returns a list of these.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pilot album with the user's album made from it, its banners and its state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PilotAlbumExt implements Serializable {

    @JsonProperty("pilot_album")
    private PilotAlbum pilotAlbum;

    @JsonProperty("normal_album_id")
    private String normalAlbumId;

    /**
     * Passed through as the server's integer; this class gives its values no meaning.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("last_update_at")
    private String lastUpdateAt;

    /**
     * Null, not empty, when the JSON has no banners key; the getter returns this same list.
     */
    @JsonProperty("banners")
    private ArrayList<PilotBanner> banners;

    public PilotAlbum getPilotAlbum() {
        return pilotAlbum;
    }

    public void setPilotAlbum(PilotAlbum pilotAlbum) {
        this.pilotAlbum = pilotAlbum;
    }

    public String getNormalAlbumId() {
        return normalAlbumId;
    }

    public void setNormalAlbumId(String normalAlbumId) {
        this.normalAlbumId = normalAlbumId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public ArrayList<PilotBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<PilotBanner> banners) {
        this.banners = banners;
    }
}
