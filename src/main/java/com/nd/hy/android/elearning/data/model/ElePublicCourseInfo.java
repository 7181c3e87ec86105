/*
 * Course record that Jackson fills from a course response and ActiveAndroid stores in the
 * ElePublicCourseInfo table keyed by _id. Nested objects and the resource list are kept as JSON
 * text columns, while the JSON id is stored in an indexed courseId column. userId has no JSON
 * mapping, so it stays null after deserialization until setUserId is called, which lets cached
 * rows be looked up per user. convertPlatformCourse turns the record into the PlatformCourseInfo
 * that the course view package uses.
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

/**
 * Description :本地化数据
 */
@Table(name = "ElePublicCourseInfo", id = "_id")
public class ElePublicCourseInfo extends Model implements Serializable{

    @Column
    @JsonProperty("total_hour")
    private Double mTotalHour;

    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    /**
     * isJsonText keeps the whole nested object as JSON text in one column rather than in a
     * separate table.
     */
    @Column(isJsonText = true)
    @JsonProperty("last_learn_resource")
    private LastLearnResource mLastLearnResource;

    @Column
    @JsonProperty("description")
    private String mDescription;

    /**
     * The collection and element attributes name ArrayList and ResourcesItem as the types for this
     * list's JSON text.
     */
    @Column(isJsonText = true,collection = ArrayList.class,element = ResourcesItem.class)
    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    /**
     * The JSON id goes into a column named courseId, kept apart from the _id row key that Model
     * manages, and is indexed for lookups by course.
     */
    @Column(name = "courseId",index = true )
    @JsonProperty("id")
    private Integer mItemId;

    @Column
    @JsonProperty("title")
    private String mTitle;

    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition mPassCondition;

    @Column
    @JsonProperty("user_hour")
    private Double mUserHour;

    @Column
    @JsonProperty("pay_status")
    private String mPayStatus;

    @Column
    @JsonProperty("audit_status")
    private String mAuditStatus;

    @Column
    @JsonProperty("enroll_status")
    private String mEnrollStatus;

    /**
     * The primitive double here and the int below default to 0 when the JSON omits them, unlike
     * the wrapper fields above, which stay null.
     */
    @Column
    @JsonProperty("evaluate_avg_score")
    private double mEvaluateAvgScore;

    @Column
    @JsonProperty("evaluate_count")
    private int mEvaluateCount;

    @Column(isJsonText = true)
    @JsonProperty("evaluate")
    private EleMyEvaluate mMyEvaluate;

    @Column(name = "user_id",index = true )
    private String userId;

    public ElePublicCourseInfo() {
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

    public Integer getItemId() {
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
        mPayStatus = payStatus;
    }

    public String getAuditStatus() {
        return mAuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        mAuditStatus = auditStatus;
    }

    public String getEnrollStatus() {
        return mEnrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        mEnrollStatus = enrollStatus;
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

    public EleMyEvaluate getMyEvaluate() {
        return mMyEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        mMyEvaluate = myEvaluate;
    }

    /**
     * Copies only the title, id and logo url, and always marks the course as required. getItemId
     * returns an Integer, so String.valueOf gives "42" for 42 and the text "null" when the id is
     * missing.
     */
    public PlatformCourseInfo convertPlatformCourse(){
        PlatformCourseInfo courseInfo = new PlatformCourseInfo();
        courseInfo.setTitle(getTitle());
        courseInfo.setRequired(true);
        courseInfo.setCourseId(String.valueOf(getItemId()));
        courseInfo.setImageUrl(getLogoUrl());
        return courseInfo;
    }
}
