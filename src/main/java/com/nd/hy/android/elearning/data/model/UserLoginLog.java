/*
 * Stores one ActiveAndroid row per user, target and report date in table UserLoginLog. The class
 * has only setters, so rows are filled here and saved, then found again through queries on the
 * column names user_id, targetId and reportDate.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * Local record that a user's visit to a target (a training) was reported on a day ("yyyy/MM/dd"),
 * so the report is sent at most once a day.
 */
@Table(name = "UserLoginLog", id = "_id")
public class UserLoginLog extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    @Column(name = "targetId")
    private String targetId;

    /**
     * Kept as plain text, so a lookup must build the date string in exactly the same format to
     * match.
     */
    @Column(name = "reportDate")
    private String reportDate;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }
}
