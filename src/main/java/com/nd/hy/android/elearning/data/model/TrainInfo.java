/*
 * Describes one training, filled from server JSON via the @JsonProperty names and cached as a row
 * of the ActiveAndroid table "TrainInfo" through the @Column fields. Nested objects and lists are
 * stored as JSON text in single columns. Most accessors return fields as they are. A few derive a
 * value instead: getEnrollStatus and isEnrolled read the Integer enroll status, the time and
 * introduction getters turn null into an empty string, and getTrainRankMode and getOtherRankUrl
 * read the optional rankSetting. Nothing here checks consistency between fields, so each getter
 * only reflects what deserialization or a setter last stored.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.rank.RankSettingInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ActiveAndroid supplies its own row key in the "_id" column, so the server's training id lives
 * separately in mItemId.
 */
@Table(name = "TrainInfo", id = "_id")
public class TrainInfo extends Model implements Serializable {

    /**
     * 报名审核"待审核"
     */
    public static final int CHECK_PENDING = 0;

    /**
     * 报名审核”未通过"
     */
    public static final int DENY = 1;

    /**
     * 报名审核"通过"
     */
    public static final int PASS = 2;

    /**
     * 报名审核测试报名后
     */
    public static final int LEARNING = 3;

    /**
     * 报名审核测试报名后报前选课
     */
    public static final int CHOOSING_COURSE = 4;

    /**
     * 未报名
     */
    public static final int UNENROLL = -1;

    /**
     * Codes for the enroll type; shouldOfflineRegistered compares enrollType against the offline
     * code 1.
     */
    private static final int ENROLL_TYPE_REQUIRE_AUDIT = 4; // 在线审核

    private static final int ENROLL_TYPE_OFFLINE = 1; // 线下报名

    private static final int ENROLL_TYPE_NEEDLESS = 2; // 无须报名

    private static final int ENROLL_TYPE_REQUIRE_NO_AUDIT = 3; // 在线无审核

    public static final int ENROLL_TIME_AVAILABLE = 0;

    public static final int ENROLL_TIME_NOT_YET = 1;

    public static final int ENROLL_TIME_OVER = 2;

    /**
     * Returned by the time and introduction getters in place of null.
     */
    private static final String EMPTY_STRING = "";

    /**
     * The two values getTrainRankMode can return.
     */
    public static final int TRAIN_RANK_MODE_ELE = 0; // 学习平台排名

    public static final int TRAIN_RANK_MODE_OTHER = 1; // 第三方排名

    /**
     * The server id, kept in the indexed "train_id" column so cached rows can be looked up by
     * training rather than by _id.
     */
    @Column(index = true, name = "train_id")
    @JsonProperty("id")
    private Integer mItemId;

    @Column
    @JsonProperty("course_count")
    private Integer mCourseCount;

    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    @Column
    @JsonProperty("user_count")
    private Integer mUserCount;

    @Column
    @JsonProperty("title")
    private String mTitle;

    @Column
    @JsonProperty("exam_count")
    private Integer mExamCount;

    @Column
    @JsonProperty("allow_choice")
    private boolean mAllowChoice;

    @Column
    @JsonProperty("choice_remark")
    private String mChoiceRemark;

    @Column(name = "description")
    @JsonProperty("description")
    private String mDescription;

    @JsonProperty("status")
    private int mTrainStatus;

    @Column
    @JsonProperty("evaluate_avg_score")
    private double mEvaluateAvgScore;

    @Column
    @JsonProperty("evaluate_count")
    private int mEvaluateCount;

    /**
     * isJsonText stores the whole nested object as JSON text in one column and rebuilds it on
     * load.
     */
    @Column(isJsonText = true)
    @JsonProperty("evaluate")
    private EleMyEvaluate mMyEvaluate;

    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition mPassCondition;

    @Column(index = true, name = "user_id")
    private String userId;

    // 报名审核状态
    @Column
    @JsonProperty("enroll_status")
    private Integer mEnrollStatus;

    @Column
    @JsonProperty("total_hour")
    private Double mTotalHour;

    @Column
    @JsonProperty("optional_hour_type")
    private int mOptionalHourType;

    @Column
    @JsonProperty("user_hour")
    private Double mUserHour;

    @Column(isJsonText = true)
    @JsonProperty("last_learn_course")
    private LastLearnCourse mLastLearnCourse;

    /**
     * Stored as one JSON text column holding an ArrayList of CoursesItem, so the whole list is
     * rewritten on each save.
     */
    @Column(collection = ArrayList.class, element = CoursesItem.class, isJsonText = true)
    @JsonProperty("courses")
    private List<CoursesItem> mCourses;

    @Column(collection = ArrayList.class, element = ResourcesItem.class, isJsonText = true)
    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    /**
     * The enroll and training times are kept as the raw server strings; nothing here parses them,
     * and their getters map null to "".
     */
    @Column
    @JsonProperty("begin_enroll")
    private String enrollmentOpenTime;

    @Column
    @JsonProperty("end_enroll")
    private String enrollmentClosedTime;

    @Column
    @JsonProperty("begin_train")
    private String trainingOpenTime;

    @Column
    @JsonProperty("end_train")
    private String trainingClosedTime;

    @Column
    @JsonProperty("introduce")
    private String introduction;

    @Column
    @JsonProperty("join_type")
    private int durationType;

    @Column
    @JsonProperty("train_days")
    private int trainingDuration;

    @Column
    @JsonProperty("enroll_type")
    private int enrollType;

    /**
     * There is no setter for this field or trainingAvailableTag, so they change only through JSON
     * or a table load.
     */
    @Column
    @JsonProperty("enroll_available_type")
    private int enrollAvailableTag;

    @Column
    @JsonProperty("train_available_type")
    private int trainingAvailableTag;

    /**
     * When null or of type 0, this gives platform ranking with an empty external URL.
     */
    @Column(isJsonText = true)
    @JsonProperty("rank_setting_vo")
    private RankSettingInfo rankSetting;

    /**
     * Boolean.FALSE unboxes to false, so the branch never runs and the constructor leaves every
     * field at its default. Jackson and ActiveAndroid need this no-argument form to create
     * instances.
     */
    public TrainInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public void setCourseCount(Integer courseCount) {
        mCourseCount = courseCount;
    }

    public List<CoursesItem> getCourses() {
        return mCourses;
    }

    public void setCourses(List<CoursesItem> courses) {
        mCourses = courses;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public void setExamCount(Integer examCount) {
        mExamCount = examCount;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public void setItemId(Integer itemId) {
        mItemId = itemId;
    }

    public LastLearnCourse getLastLearnCourse() {
        return mLastLearnCourse;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        mLastLearnCourse = lastLearnCourse;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public PassCondition getPassCondition() {
        return mPassCondition;
    }

    public void setPassCondition(PassCondition passCondition) {
        mPassCondition = passCondition;
    }

    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public void setResources(List<ResourcesItem> resources) {
        mResources = resources;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public void setTotalHour(Double totalHour) {
        mTotalHour = totalHour;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    public void setUserCount(Integer userCount) {
        mUserCount = userCount;
    }

    public Double getUserHour() {
        return mUserHour;
    }

    public void setUserHour(Double userHour) {
        mUserHour = userHour;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * A status the server left out reads as -1, not enrolled.
     */
    public Integer getEnrollStatus() {
        return mEnrollStatus != null ? mEnrollStatus : -1;
    }

    public void setEnrollStatus(Integer enrollStatus) {
        mEnrollStatus = enrollStatus;
    }

    public boolean isAllowChoice() {
        return mAllowChoice;
    }

    public void setAllowChoice(boolean allowChoice) {
        mAllowChoice = allowChoice;
    }

    public String getChoiceRemark() {
        return mChoiceRemark;
    }

    public void setChoiceRemark(String choiceRemark) {
        mChoiceRemark = choiceRemark;
    }

    public int getOptionalHourType() {
        return mOptionalHourType;
    }

    public void setOptionalHourType(int optionalHourType) {
        mOptionalHourType = optionalHourType;
    }

    /**
     * Training availability codes, using the same 0/1/2 pattern as the ENROLL_TIME values.
     */
    public static final int TRAIN_TIME_AVAILABLE = 0;

    public static final int TRAIN_TIME_NOT_YET = 1;

    public static final int TRAIN_TIME_OVER = 2;

    /**
     * Reads 0 both when the server sent 0 and when the object came from the table, because the
     * field is not persisted.
     */
    public int getTrainStatus() {
        return mTrainStatus;
    }

    public void setTrainStatus(int trainStatus) {
        mTrainStatus = trainStatus;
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

    public String getEnrollmentOpenTime() {
        // Null becomes "", so callers can display or concatenate the result without a null check;
        // this getter and the next four follow the same rule.
        return enrollmentOpenTime == null ? EMPTY_STRING : enrollmentOpenTime;
    }

    public void setEnrollmentOpenTime(String enrollmentOpenTime) {
        this.enrollmentOpenTime = enrollmentOpenTime;
    }

    public String getEnrollmentClosedTime() {
        return enrollmentClosedTime == null ? EMPTY_STRING : enrollmentClosedTime;
    }

    public void setEnrollmentClosedTime(String enrollmentClosedTime) {
        this.enrollmentClosedTime = enrollmentClosedTime;
    }

    public String getTrainingOpenTime() {
        return trainingOpenTime == null ? EMPTY_STRING : trainingOpenTime;
    }

    public void setTrainingOpenTime(String trainingOpenTime) {
        this.trainingOpenTime = trainingOpenTime;
    }

    public String getTrainingClosedTime() {
        return trainingClosedTime == null ? EMPTY_STRING : trainingClosedTime;
    }

    public void setTrainingClosedTime(String trainingClosedTime) {
        this.trainingClosedTime = trainingClosedTime;
    }

    public String getIntroduction() {
        return introduction == null ? EMPTY_STRING : introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getDurationType() {
        return durationType;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

    public int getTrainingDuration() {
        return trainingDuration;
    }

    public void setTrainingDuration(int trainingDuration) {
        this.trainingDuration = trainingDuration;
    }

    public int getEnrollType() {
        return enrollType;
    }

    /**
     * True only when enrollType is 1. Any other code, including 0 when the server omitted the
     * field, gives false.
     */
    public boolean shouldOfflineRegistered() {
        return enrollType == ENROLL_TYPE_OFFLINE;
    }

    public int getEnrollAvailableTag() {
        return enrollAvailableTag;
    }

    public int getTrainingAvailableTag() {
        return trainingAvailableTag;
    }

    /**
     * Enrolled means status 2, 3 or 4; pending 0, denied 1 and not enrolled -1 all give false.
     * mEnrollStatus is an Integer, so a null status is treated as not enrolled and gives false.
     */
    public boolean isEnrolled() {
        // The null check must come first: comparing the Integer with an int constant unboxes it
        // and would throw on null.
        return mEnrollStatus != null && (mEnrollStatus == CHOOSING_COURSE || mEnrollStatus == LEARNING || mEnrollStatus == PASS);
    }

    public int getTrainRankMode() {
        // Any non-zero type selects third-party ranking. For example, type 2 returns 1 and type 0
        // returns 0, and a missing rankSetting also returns 0.
        if (this.rankSetting != null && this.rankSetting.getType() != 0) {
            return TRAIN_RANK_MODE_OTHER;
        } else {
            return TRAIN_RANK_MODE_ELE;
        }
    }

    public String getOtherRankUrl() {
        // The result is never null; a missing setting or missing URL both give "".
        if (this.rankSetting == null) {
            return "";
        }
        return this.rankSetting.getUrl() == null ? "" : this.rankSetting.getUrl();
    }
}
