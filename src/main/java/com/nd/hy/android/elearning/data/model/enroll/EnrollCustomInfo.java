package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A custom field value of the user's last enroll.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollCustomInfo implements Serializable {
}
