/*
 * Holds one job's details, parsed from JSON by Jackson and saved as a row of the ProjectJobInfo
 * table through ActiveAndroid, whose Model base class supplies the storage calls. Each
 * @JsonProperty ties a field to its JSON key and each @Column ties it to a table column, so one
 * instance serves both the network data and the cached row. Nested objects and lists are each kept
 * in a single column marked isJsonText. Outside code can set only userId and the three evaluation
 * fields; the JSON or the stored row fills the rest.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The row key lives in a column named _id, separate from item_id, which holds the job id from the
 * JSON.
 */
@Table(name = "ProjectJobInfo", id = "_id")
public class ProjectJobInfo extends Model implements Serializable {

    /**
     * Indexed, like user_id below, so queries that filter on either column can use an index.
     */
    @JsonProperty("id")
    @Column(name = "item_id", index = true)
    private Integer mItemId;

    @Column(name = "user_id", index = true)
    private String userId;

    @JsonProperty("title")
    @Column
    private String mTitle;

    @JsonProperty("logo_url")
    @Column
    private String mLogoUrl;

    /**
     * Counts and hours use wrapper types, so a key missing from the JSON leaves null rather than
     * 0, and callers must check before unboxing.
     */
    @JsonProperty("course_count")
    @Column
    private Integer mCourseCount;

    @JsonProperty("exam_count")
    @Column
    private Integer mExamCount;

    @JsonProperty("user_count")
    @Column
    private Integer mUserCount;

    @JsonProperty("user_hour")
    @Column
    private Double mUserHour;

    @JsonProperty("total_hour")
    @Column
    private Double mTotalHour;

    @JsonProperty("description")
    @Column
    private String mDescription;

    @JsonProperty("pass_condition")
    @Column(isJsonText = true)
    private PassCondition mPassCondition;

    @JsonProperty("current_job")
    @Column(isJsonText = true)
    private CurrentJobCopy mCurrentJob;

    /**
     * List columns name ArrayList and CoursesItem as the collection and element types of the
     * stored list.
     */
    @JsonProperty("courses")
    @Column(element = CoursesItem.class, collection = ArrayList.class, isJsonText = true)
    private List<CoursesItem> mCourses;

    @JsonProperty("last_learn_course")
    @Column(isJsonText = true)
    private LastLearnCourse mLastLearnCourse;

    @JsonProperty("resources")
    @Column(element = ResourcesItem.class, collection = ArrayList.class, isJsonText = true)
    private List<ResourcesItem> mResources;

    /**
     * Unlike the counts above, the evaluation score and count are primitives, so a missing key
     * reads back as 0.0 and 0, never null.
     */
    @JsonProperty("evaluate_avg_score")
    @Column
    private double mEvaluateAvgScore;

    @JsonProperty("evaluate_count")
    @Column
    private int mEvaluateCount;

    @JsonProperty("evaluate")
    @Column(isJsonText = true)
    private EleMyEvaluate mMyEvaluate;

    public ProjectJobInfo() {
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

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public String getTitle() {
        return mTitle;
    }

    public PassCondition getPassCondition() {
        return mPassCondition;
    }

    public CurrentJobCopy getCurrentJob() {
        return mCurrentJob;
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public Double getUserHour() {
        return mUserHour;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    public LastLearnCourse getLastLearnCourse() {
        return mLastLearnCourse;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public List<CoursesItem> getCourses() {
        return mCourses;
    }

    public double getEvaluateAvgScore() {
        return mEvaluateAvgScore;
    }

    public void setEvaluateAvgScore(double evaluateAvgScore) {
        mEvaluateAvgScore = evaluateAvgScore;
    }

    public int getEvaluateCount() {
        return mEvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        mEvaluateCount = evaluateCount;
    }

    /**
     * Null when the JSON had no evaluate object and nothing was passed to setMyEvaluate.
     */
    public EleMyEvaluate getMyEvaluate() {
        return mMyEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        mMyEvaluate = myEvaluate;
    }
}
