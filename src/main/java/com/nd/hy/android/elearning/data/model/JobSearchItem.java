package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A job found by the job search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobSearchItem implements Serializable {
}
