/*
 * Holds the full details of a cloud platform course, parsed by Jackson from the response and
 * stored as a row of the EleCloudCourseInfo table. Plain values map to columns, while nested
 * objects are kept as JSON text columns: the pass condition, last learned resource, evaluation and
 * resource list. Title, id, hours, logo, description and resources have getters only, so parsing
 * or loading the row fills them; the status and evaluation fields also have setters.
 * convertPlatformCourse hands a subset to the platform course view.
 */
package com.nd.hy.android.elearning.data.model;

import android.provider.BaseColumns;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 云平台课程实体类
 *
 */
@Table(name = "EleCloudCourseInfo", id = BaseColumns._ID)
public class EleCloudCourseInfo extends Model implements Serializable{


    /**
     * Not in the JSON; the caller sets it so the indexed column can separate cached courses by
     * user.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The server id goes into an indexed column named courseId, apart from the table's _id primary
     * key, so rows can be found by course.
     */
    @Column(name = "courseId", index = true)
    @JsonProperty("id")
    private String mItemId;

    @Column
    @JsonProperty("title")
    private String mTitle;

    @Column
    @JsonProperty("node_name")
    private String mNodeName;

    @Column(collection = ArrayList.class, element = ResourcesItem.class, isJsonText = true)
    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    /**
     * Boxed Double, so a missing user_hour or total_hour stays null rather than 0.
     */
    @Column
    @JsonProperty("user_hour")
    private Double mUserHour;

    /**
     * 总时长
     */
    @Column
    @JsonProperty("total_hour")
    private Double mTotalHour;
    /**
     * 描述
     */
    @Column
    @JsonProperty("description")
    private String mDescription;
    /**
     * 课程图片
     */
    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    /**
     * 通过条件
     */
    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition mPassCondition;

    @Column(isJsonText = true)
    @JsonProperty("last_learn_resource")
    private LastLearnResource mLastLearnResource;

    /**
     * Audit, pay and enroll statuses are kept as strings in the form the server sends.
     */
    @Column
    @JsonProperty("audit_status")
    private String mAuditStatus;

    @Column
    @JsonProperty("pay_status")
    private String mPayStatus;

    @Column
    @JsonProperty("enroll_status")
    private String mEnrollStatus;

    /**
     * Primitive double and int, so the average score and count read 0 when the keys are absent.
     */
    @Column
    @JsonProperty("evaluate_avg_score")
    private double mEvaluateAvgScore;

    @Column
    @JsonProperty("evaluate_count")
    private int mEvaluateCount;

    /**
     * Stored as JSON text like the pass condition; null when the response has no evaluate key.
     */
    @Column(isJsonText = true)
    @JsonProperty("evaluate")
    private EleMyEvaluate mMyEvaluate;

    public EleCloudCourseInfo() {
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

    public String getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public PassCondition getPassCondition() {
        return mPassCondition;
    }

    public Double getUserHour() {
        return mUserHour;
    }

    public String getPayStatus() {
        return mPayStatus;
    }

    public void setPayStatus(String payStatus) {
        this.mPayStatus = payStatus;
    }

    public String getAuditStatus() {
        return mAuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.mAuditStatus = auditStatus;
    }

    public String getEnrollStatus() {
        return mEnrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.mEnrollStatus = enrollStatus;
    }

    public double getEvaluateAvgScore() {
        return mEvaluateAvgScore;
    }

    public void setEvaluateAvgScore(double evaluateAvgScore) {
        this.mEvaluateAvgScore = evaluateAvgScore;
    }

    public int getEvaluateCount() {
        return mEvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.mEvaluateCount = evaluateCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return mMyEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        this.mMyEvaluate = myEvaluate;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public void setNodeName(String nodeName) {
        this.mNodeName = nodeName;
    }

    /**
     * 转为PlatformCourseInfo
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo info = new PlatformCourseInfo();
        info.setTitle(getTitle());
        // Marks the course required unconditionally.
        info.setRequired(true);
        // String.valueOf turns a null id into the text null.
        info.setCourseId(String.valueOf(getItemId()));
        info.setImageUrl(getLogoUrl());
        return info;
    }
}
