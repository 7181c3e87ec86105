/*
 * Wraps the current_job object of a JSON response in a holder Jackson can fill; getCurrentJob
 * returns null when that key is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class ProjectJobMine implements Serializable {

    @JsonProperty("current_job")
    private CurrentJob mCurrentJob;

    public ProjectJobMine() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CurrentJob getCurrentJob() {
        return mCurrentJob;
    }
}
