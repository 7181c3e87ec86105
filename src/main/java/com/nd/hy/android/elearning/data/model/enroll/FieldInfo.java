package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A field of the enroll form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldInfo implements Serializable {
}
