/*
 * Jackson model of where a search hit came from: a nested location, the resource and its type, all
 * kept as strings. Unknown fields are ignored at both levels.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a note search result was taken: the place in the resource, the resource and its type ("0" video, "1" document, "2" practice).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BizData implements Serializable {

    @JsonProperty("location")
    private Location location;
    @JsonProperty("resource")
    private String resource;
    @JsonProperty("resource_type")
    private String resourceType;

    /** The place in the resource a note was taken at. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Location implements Serializable {
        /**
         * The JSON nests a location object that itself holds a location string, so the value is
         * read as getLocation().getLocation().
         */
        @JsonProperty("location")
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public Location getLocation() {
        return location;
    }

    public String getResource() {
        return resource;
    }

    public String getResourceType() {
        return resourceType;
    }
}
