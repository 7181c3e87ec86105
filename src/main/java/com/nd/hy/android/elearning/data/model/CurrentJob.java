/*
 * Caches the current job as a CurrentJob table row. It holds the job id and title from JSON, the
 * last learned course as a JSON text column, and a userId set by the caller.
 * CurrentJobCopy.convertToCurrentJob builds these rows from parsed data.
 */
package com.nd.hy.android.elearning.data.model;

import android.provider.BaseColumns;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

@Table(name = "CurrentJob", id = BaseColumns._ID)
public class CurrentJob extends Model implements Serializable{

    /**
     * No JSON key maps here, so it must be set with setUserId; it is indexed for per-user lookups.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    @Column(isJsonText = true)
    @JsonProperty("last_learn_course")
    private LastLearnCourse mLastLearnCourse;

    /**
     * The response id is stored as item_id, separate from the _id key of the table.
     */
    @Column(name = "item_id")
    @JsonProperty("id")
    private String mItemId;

    @Column(name = "title")
    @JsonProperty("title")
    private String mTitle;

    public CurrentJob() {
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

    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        this.mLastLearnCourse = lastLearnCourse;
    }
}
