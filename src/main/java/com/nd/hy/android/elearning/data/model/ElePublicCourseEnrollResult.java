/*
 * Jackson model of an enrol answer that holds only the enrolment status string, which is read-only
 * after parsing.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ElePublicCourseEnrollResult implements Serializable {
    /**
     * Stays null if the enroll_status key is absent.
     */
    @JsonProperty("enroll_status")
    private String enrollStatus;

    /** The user's enrolment after the request, e.g. "success_enroll". */
    public String getEnrollStatus() {
        return enrollStatus;
    }
}
