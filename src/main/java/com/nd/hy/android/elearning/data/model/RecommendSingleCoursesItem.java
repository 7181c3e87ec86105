package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A recommended single course.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendSingleCoursesItem implements Serializable {
}
