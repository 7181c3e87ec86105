/*
 * Serializable Jackson model of one filter option, read from the catalogs list of a condition
 * item. Unknown JSON keys are dropped, and each field has a getter and a setter.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One option of a search filter: its id (the value sent under the filter's code) and title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogsItem implements Serializable {
    /**
     * Held as text; an absent key leaves it null rather than empty.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    /**
     * Read straight from the option's own code key; nothing here copies it from the parent filter.
     */
    @JsonProperty("code")
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
