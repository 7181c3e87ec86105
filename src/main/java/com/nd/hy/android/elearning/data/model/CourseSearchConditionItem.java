package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A filter option of the course search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseSearchConditionItem implements Serializable {
}
