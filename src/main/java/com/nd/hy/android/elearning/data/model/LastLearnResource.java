/*
 * Read-only holder for the last resource a user opened, filled by Jackson from the keys id, title
 * and type. Every field is boxed, so each getter returns null when its key is absent. It is
 * Serializable, as is the LastLearnCourse that holds it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class LastLearnResource implements Serializable{
    @JsonProperty("id")
    private Integer mId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("type")
    private Integer mType;

    public LastLearnResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Integer getId(){
        return mId;
    }

    public String getTitle(){
        return mTitle;
    }

    public Integer getType(){
        return mType;
    }
}
