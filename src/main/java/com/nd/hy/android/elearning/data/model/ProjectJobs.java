/*
 * Holds a list of jobs and the current job, read by Jackson from the jobs and current_job keys,
 * with setters for building one by hand.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectJobs implements Serializable {

    /**
     * Both fields start non-null, as an empty list and a blank CurrentJob, so the getters return
     * objects even when the JSON lacks these keys; only an explicit JSON null or a null passed to
     * a setter makes them null.
     */
    @JsonProperty("jobs")
    private List<JobsItem> mJobs = new ArrayList<>();

    @JsonProperty("current_job")
    private CurrentJob mCurrentJob = new CurrentJob();

    public ProjectJobs() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setJobs(List<JobsItem> mJobs) {
        this.mJobs = mJobs;
    }

    public void setCurrentJob(CurrentJob mCurrentJob) {
        this.mCurrentJob = mCurrentJob;
    }

    public List<JobsItem> getJobs() {
        return mJobs;

    }
    public CurrentJob getCurrentJob(){
        return mCurrentJob;
    }

}
