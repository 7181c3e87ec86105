/*
 * Parses the current job response with Jackson alone, without a table, and convertToCurrentJob
 * copies it into a new CurrentJob for storage. userId is not in the JSON and must be set before
 * converting, or the new row gets null.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 当前岗位信息
 */

public class CurrentJobCopy implements Serializable{


    @JsonProperty("last_learn_course")
    private LastLearnCourse mLastLearnCourse;

    @JsonProperty("id")
    private String mItemId;

    @JsonProperty("title")
    private String mTitle;

    private String userId;

    public CurrentJobCopy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LastLearnCourse getLastLearnCourse() {
        return mLastLearnCourse;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Copies all four fields into an unsaved CurrentJob; the LastLearnCourse object is shared by
     * reference, not cloned.
     */
    public CurrentJob convertToCurrentJob() {
        CurrentJob job = new CurrentJob();
        job.setUserId(getUserId());
        job.setLastLearnCourse(getLastLearnCourse());
        job.setItemId(getItemId());
        job.setTitle(getTitle());
        return job;
    }
}
