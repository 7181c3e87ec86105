/*
 * Reads one page of albums from the JSON key items; other keys are skipped, and the list stays
 * null when items is absent.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.Album;
import java.util.List;

/**
 * A page of albums.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetAlbums implements Serializable {

    @JsonProperty("items")
    private List<Album> items;

    public List<Album> getItems() {
        return items;
    }

    public void setItems(List<Album> items) {
        this.items = items;
    }
}
