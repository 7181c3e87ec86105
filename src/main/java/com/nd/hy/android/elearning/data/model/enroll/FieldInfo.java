/*
 * Describes one enroll form field read from JSON and carries the user's input for it; after
 * parsing, the form fills value and value2 through the setters.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A field of the enroll form: its name, its input type (an InputType code) and whether it must be
 * filled; value is what the user entered or chose, value2 the id behind a choice (area, department).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldInfo implements Serializable {
    /**
     * A missing key leaves this false, so a field is optional unless the reply marks it required.
     */
    @JsonProperty("is_require")
    private boolean require;
    @JsonProperty("field_name")
    private String fieldName;
    /**
     * The JSON key is spelled filed_type; the annotation must keep that spelling to match the
     * reply.
     */
    @JsonProperty("filed_type")
    private int filedType;

    private String value;
    private String value2;

    /** True when the form must have this field filled in. */
    public boolean isRequire() {
        return require;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getFiledType() {
        return filedType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
