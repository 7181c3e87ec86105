/*
 * One department choice parsed from JSON, with a numeric id and a display name, both read-only;
 * unknown keys are ignored and DeptType lists these under its depts key.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A department the user can choose on the enroll form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptInfo implements Serializable {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
