package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A resource of a course, as the server lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourcesItem implements Serializable {
}
