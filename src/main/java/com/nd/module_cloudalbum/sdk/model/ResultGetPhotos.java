/*
 * Reads one page of bare Photo records, without counts, from the JSON key items; other keys are
 * skipped, and a missing key leaves the list null.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import java.util.List;

/**
 * A page of photos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotos implements Serializable {

    @JsonProperty("items")
    private List<Photo> items;

    public List<Photo> getItems() {
        return items;
    }

    public void setItems(List<Photo> items) {
        this.items = items;
    }
}
