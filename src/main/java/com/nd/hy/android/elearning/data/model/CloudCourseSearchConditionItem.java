package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A filter option of the cloud course search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudCourseSearchConditionItem implements Serializable {
}
