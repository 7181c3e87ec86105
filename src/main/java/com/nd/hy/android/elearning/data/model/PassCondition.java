/*
 * Holds the conditions for passing a project, bound by Jackson: total, optional and required
 * hours, whether an exam is needed, and a text description. All values are boxed, so a missing key
 * leaves null. Only totalHour has a setter; the other fields have getters only.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 通过条件
 */
public class PassCondition implements Serializable{

    @JsonProperty("total_hour")
    private Integer totalHour;

    @JsonProperty("optional_hour")
    private Integer optionalHour;

    @JsonProperty("required_hour")
    private Integer requiredHour;

    @JsonProperty("need_exam")
    private Boolean needExam;

    @JsonProperty("description")
    private String description;

    public PassCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDescription() {
        return description;
    }

    public Integer getOptionalHour() {
        return optionalHour;
    }

    public Boolean getNeedExam() {
        return needExam;
    }

    public Integer getRequiredHour() {
        return requiredHour;
    }

    public Integer getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(Integer totalHour) {
        this.totalHour = totalHour;
    }
}
