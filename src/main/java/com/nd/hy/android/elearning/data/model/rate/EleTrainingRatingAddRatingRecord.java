/*
 * The caller builds this through its two setters, and Jackson writes it out as content and star.
 * It has no getters; the annotated private fields are what Jackson serializes.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EleTrainingRatingAddRatingRecord implements Serializable {
    @JsonProperty("content")
    private String content;

    @JsonProperty("star")
    private int star;

    public void setContent(String content) {
        this.content = content;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
