/*
 * Jackson-bound pair of a duration and a page number, used as the element type of
 * VideoDocRelation's relations. Both fields are boxed, so absent keys read as null.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class DocRelation {


    public DocRelation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private Integer duration;

    @JsonProperty
    private Integer pageNumber;

    public Integer getDuration() {
        return duration;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }
}
