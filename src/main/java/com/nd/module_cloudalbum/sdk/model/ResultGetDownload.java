/*
 * Reads the single download field of the JSON reply, the location a photo can be fetched from,
 * kept as a string; other keys are skipped.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a photo can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetDownload implements Serializable {

    @JsonProperty("download")
    private String download;

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
