/*
 * Reads the pilot albums from the JSON key items into an ArrayList of PilotAlbumExt, each holding
 * the album, the user's copy and its banners; a missing key leaves the list null.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import java.util.ArrayList;

/**
 * The pilot albums present for an owner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPilotAlbumList implements Serializable {

    @JsonProperty("items")
    private ArrayList<PilotAlbumExt> items;

    public ArrayList<PilotAlbumExt> getItems() {
        return items;
    }

    public void setItems(ArrayList<PilotAlbumExt> items) {
        this.items = items;
    }
}
