/*
 * Records the course a user last studied, with its last resource nested as a LastLearnResource;
 * Jackson fills all of it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class LastLearnCourse implements Serializable{
    @JsonProperty("id")
    private Integer mItemId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("last_learn_resource")
    private LastLearnResource mLastLearnResource;

    public LastLearnCourse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LastLearnResource getLastLearnResource(){
        return mLastLearnResource;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Builds a new CoursesItem with only the title and the id as text. String.valueOf turns a null
     * id into "null", and the nested resource is not copied.
     */
    public CoursesItem convertCourseCousrse() {
        CoursesItem coursesItem = new CoursesItem();
        coursesItem.setTitle(getTitle());
        coursesItem.setItemId(String.valueOf(getItemId()));
        return coursesItem;
    }
}
