/*
 * Jackson model that pairs an image's md5 digest with its source id. Both fields have getters and
 * setters, and other JSON keys are skipped.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EleImImageResource implements Serializable {
    /**
     * Held as text exactly as sent; nothing here computes or checks a digest.
     */
    @JsonProperty("md5")
    private String md5;

    @JsonProperty("source_id")
    private String sourceId;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
