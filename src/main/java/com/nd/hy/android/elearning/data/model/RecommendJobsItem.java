package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A recommended job.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendJobsItem implements Serializable {
}
