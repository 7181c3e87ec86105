/*
 * Wraps a single Resource under the resource_data key. getResourceData returns null when the
 * response leaves that key out.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.Resource;

import java.io.Serializable;

/**
 * A resource of a course as the course service sends it (the course's next live session).
 */
public class CourseResourceSerializer implements Serializable {

    @JsonProperty("resource_data")
    private Resource resourceData;

    public Resource getResourceData() {
        return resourceData;
    }
}
