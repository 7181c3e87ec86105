/*
 * Stores one job (岗位) entry as an ActiveAndroid row in table JobsItem. Jackson fills the id,
 * title, description, hours, counts and top flag from the response, and each of these is also a
 * column. userId is set separately by the caller to tie the row to a user. All numeric and flag
 * fields are boxed, so any of them may be null when the response omits the key.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 岗位数据
 */
@Table(name = "JobsItem", id = "_id")
public class JobsItem extends Model implements Serializable {

    /**
     * Has no JSON mapping, so it stays null until setUserId is called before saving.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * The server's id, kept apart from the _id row key that the Model base class manages.
     */
    @Column
    @JsonProperty("id")
    private Integer mItemId;

    @Column
    @JsonProperty("title")
    private String mTitle;

    @Column
    @JsonProperty("description")
    private String mDescription;

    @Column
    @JsonProperty("total_hour")
    private Integer mTotalHour;

    @Column
    @JsonProperty("exam_count")
    private Integer mExamCount;

    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    @Column
    @JsonProperty("user_count")
    private Integer mUserCount;

    @Column
    @JsonProperty("course_count")
    private Integer mCourseCount;

    /**
     * Boxed Boolean: null when is_top is missing, so callers must tell null apart from false.
     */
    @Column
    @JsonProperty("is_top")
    private Boolean mIsTop;

    public JobsItem() {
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

    public void setTotalHour(Integer mTotalHour) {
        this.mTotalHour = mTotalHour;
    }

    public void setUserCount(Integer mUserCount) {
        this.mUserCount = mUserCount;
    }

    public void setLogoUrl(String mLogoUrl) {
        this.mLogoUrl = mLogoUrl;
    }

    public void setExamCount(Integer mExamCount) {
        this.mExamCount = mExamCount;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setItemId(Integer mItemId) {
        this.mItemId = mItemId;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setCourseCount(Integer mCourseCount) {
        this.mCourseCount = mCourseCount;
    }

    public void setIsTop(Boolean mIsTop) {
        this.mIsTop = mIsTop;
    }

    public Integer getTotalHour() {
        return mTotalHour;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public Boolean getIsTop() {
        return mIsTop;
    }
}
