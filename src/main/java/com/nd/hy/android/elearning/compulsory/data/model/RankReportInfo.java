/*
 * Fields are package-private so RankReportInfo_Adapter can read them; the setters let a caller tag
 * a report with its user and type before it is stored.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A study ranking report of the user, stored per user and per report type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankReportInfo implements Serializable {

    long userId;
    /**
     * Stored in the ReportType column, with a capital R.
     */
    int reportType;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
}
