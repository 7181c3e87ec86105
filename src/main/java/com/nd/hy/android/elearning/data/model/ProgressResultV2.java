/*
 * Reads the server's reply to a progress report. isSuccess exposes result, and report_interval and
 * report_status are passed through unchanged.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class ProgressResultV2 {
    //{"result":true,"report_interval":60,"report_status":1}

    @JsonProperty("report_interval")
    private int reportInterval;

    @JsonProperty("result")
    private boolean result;

    @JsonProperty("report_status")
    private int mReportStatus;


    public int getReportInterval() {
        return reportInterval;
    }

    public boolean isSuccess() {
        return result;
    }

    public int getReportStatus() {
        return mReportStatus;
    }

    /**
     * Builds a reply locally with the given interval and status. result stays at its default
     * false, so isSuccess returns false for such objects.
     */
    public ProgressResultV2(int reportInterval, int reportStatus) {
        this.reportInterval = reportInterval;
        this.mReportStatus = reportStatus;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ProgressResultV2() {
    }
}
