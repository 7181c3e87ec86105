/*
 * Reads one page of PhotoExt objects, each a photo with its counts and latest comments, from the
 * JSON key items; the list stays null when the key is absent.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import java.util.List;

/**
 * A page of photos with their counts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotoExts implements Serializable {

    @JsonProperty("items")
    private List<PhotoExt> items;

    public List<PhotoExt> getItems() {
        return items;
    }

    public void setItems(List<PhotoExt> items) {
        this.items = items;
    }
}
