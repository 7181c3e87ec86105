/*
 * Caches one course of a project as an ActiveAndroid row in table ProjectCourseInfo. Jackson fills
 * the course data; simple values become ordinary columns, and the pass condition, resource list,
 * last resource and evaluation are stored as JSON-text columns. The server id lives in the indexed
 * courseId column, separate from the _id row key. userId has no JSON mapping and is set by the
 * caller so rows can be found per user.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "ProjectCourseInfo", id = "_id")
public class ProjectCourseInfo extends Model implements Serializable {

    @Column
    @JsonProperty("title")
    private String mTitle;

    @Column(index = true, name = "courseId")
    @JsonProperty("id")
    private Integer mItemId;

    @Column
    @JsonProperty("description")
    private String mDescription;

    @Column
    @JsonProperty("total_hour")
    private Double mTotalHour;
    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition mPassCondition;
    /**
     * Each element is bound as a ResourcesItem, and the list is declared as an ArrayList for the
     * stored column.
     */
    @Column(collection = ArrayList.class, isJsonText = true,
            element = ResourcesItem.class)
    @JsonProperty("resources")
    private List<ResourcesItem> mResources;
    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    @Column(isJsonText = true)
    @JsonProperty("last_learn_resource")
    private LastLearnResource mLastLearnResource;
    @Column
    @JsonProperty("user_hour")
    private Double mUserHour;
    @Column(name = "user_id", index = true)
    private String userId;
    @Column(isJsonText = true)
    @JsonProperty("evaluate")
    private EleMyEvaluate mMyEvaluate;

    public ProjectCourseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleMyEvaluate getMyEvaluate() {
        return mMyEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        mMyEvaluate = myEvaluate;
    }

    /**
     * Backed by a primitive int declared further down, so a response without evaluate_count yields
     * 0, not null.
     */
    public int getEvaluateCount() {
        return mEvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        mEvaluateCount = evaluateCount;
    }

    /**
     * Also a primitive: a missing evaluate_avg_score reads as 0.0.
     */
    public double getEvaluateAvgScore() {
        return mEvaluateAvgScore;
    }

    public void setEvaluateAvgScore(double evaluateAvgScore) {
        mEvaluateAvgScore = evaluateAvgScore;
    }

    @Column
    @JsonProperty("evaluate_count")
    private int mEvaluateCount;

    @Column
    @JsonProperty("evaluate_avg_score")
    private double mEvaluateAvgScore;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public LastLearnResource getLastLearnResource() {
        return mLastLearnResource;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public PassCondition getPassCondition() {
        return mPassCondition;
    }

    /**
     * Returns the boxed hours as stored; null when user_hour was absent.
     */
    public Double getUserHour() {
        return mUserHour;
    }

    /**
     * Always marked required. It copies only the title, id and logo, and String.valueOf turns a
     * null id into the text "null".
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo mPlatformCourseInfo = new PlatformCourseInfo();
        mPlatformCourseInfo.setTitle(getTitle());
        mPlatformCourseInfo.setRequired(true);
        mPlatformCourseInfo.setCourseId(String.valueOf(getItemId()));
        mPlatformCourseInfo.setImageUrl(getLogoUrl());
        return mPlatformCourseInfo;
    }
}
