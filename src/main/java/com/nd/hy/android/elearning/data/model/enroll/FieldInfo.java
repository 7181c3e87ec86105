package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A field of the enroll form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldInfo implements Serializable {

    @JsonProperty("is_require")
    private boolean require;

    /** True when the form must have this field filled in. */
    public boolean isRequire() {
        return require;
    }
}
