/*
 * Reads the PhotoInteraction counts the server returns for a batch of photos from the JSON key
 * items; other keys are skipped, and the list is null when items is absent.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import java.util.List;

/**
 * Counts of the photos asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPatchPhotoInteractions implements Serializable {

    @JsonProperty("items")
    private List<PhotoInteraction> items;

    public List<PhotoInteraction> getItems() {
        return items;
    }

    public void setItems(List<PhotoInteraction> items) {
        this.items = items;
    }
}
