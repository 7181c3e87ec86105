/*
 * Request body naming the photos to delete; Jackson writes the ids as a JSON array of strings
 * under the key photo_ids.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The photos to delete in one request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDeletePhotos implements Serializable {

    @JsonProperty("photo_ids")
    private List<String> photoIds;

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }
}
