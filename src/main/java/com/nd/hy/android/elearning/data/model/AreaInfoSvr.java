/*
 * Serializable Jackson model of an area with only an id and a name. Any other keys in the JSON are
 * ignored, and both fields have getters and setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An area (province, city or district) as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfoSvr implements Serializable {
    /**
     * Kept as text exactly as the server sends it; an absent key leaves it null.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
