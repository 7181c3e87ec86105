package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A recommended train.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendTrainsItem implements Serializable {
}
