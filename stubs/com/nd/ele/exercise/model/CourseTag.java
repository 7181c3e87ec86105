// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A tag of a course (a catalogue or knowledge point) with its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseTag implements Serializable {

    @JsonProperty("tag_type")
    private String tagType;

    @JsonProperty("tag_value")
    private String tagValue;

    @JsonProperty("tag_name")
    private String tagName;

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTagName() {
        return tagName;
    }
}
