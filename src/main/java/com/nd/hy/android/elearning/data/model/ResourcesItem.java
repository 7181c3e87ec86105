/*
 * Pairs a resource type code with how many resources of that type exist; unlike the recommend
 * models it has setters, so code can fill it as well as Jackson.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A resource of a course, as the server lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourcesItem implements Serializable {
    @JsonProperty("type")
    private int type;

    @JsonProperty("count")
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
