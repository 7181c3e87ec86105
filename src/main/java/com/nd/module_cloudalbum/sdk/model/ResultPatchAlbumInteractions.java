/*
 * Reads the AlbumInteraction counts the server returns for a batch of albums from the JSON key
 * items; other keys are skipped, and the list is null when items is absent.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import java.util.List;

/**
 * Counts of the albums asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPatchAlbumInteractions implements Serializable {

    @JsonProperty("items")
    private List<AlbumInteraction> items;

    public List<AlbumInteraction> getItems() {
        return items;
    }

    public void setItems(List<AlbumInteraction> items) {
        this.items = items;
    }
}
