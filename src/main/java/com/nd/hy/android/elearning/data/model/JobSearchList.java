/*
 * Wraps a page of job search results bound by Jackson from the keys count and items. count is a
 * primitive, so a response without it leaves 0. A missing items key leaves the list null.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.util.List;

public class JobSearchList {
    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<JobSearchItem> jobSearchItems;

    public JobSearchList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<JobSearchItem> getJobSearchItems() {
        return jobSearchItems;
    }

    public void setJobSearchItems(List<JobSearchItem> jobSearchItems) {
        this.jobSearchItems = jobSearchItems;
    }
}
