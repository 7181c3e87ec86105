package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The user's own rating of a course, train or job.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleMyEvaluate implements Serializable {
}
