package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A study type of the project.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyTypeItem implements Serializable {
}
