package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The user's last enroll data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Enrollmodel implements Serializable {
}
