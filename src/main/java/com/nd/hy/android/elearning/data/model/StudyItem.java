package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An entry of the project index.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyItem implements Serializable {
}
