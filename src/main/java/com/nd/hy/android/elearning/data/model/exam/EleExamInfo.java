/*
 * Describes one exam for a user as an ActiveAndroid row in table EleExamInfo keyed by _id, with
 * most fields filled from JSON through Jackson names. Begin and end times stay as ISO strings.
 * They are parsed into Date values on each read, and examDuration builds its display range from
 * them. Fields without @Column, such as the rank, resit, mode, limit and expanded values, live
 * only in memory and come back at their defaults when a row is reloaded. The rank mode getter
 * narrows any stored value to the two EXAM_RANK_MODE codes.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Table(name = "EleExamInfo", id = "_id")
public class EleExamInfo extends Model implements Serializable {

    public static final int EXAM_USER_STATUS_UN_JOIN = 0; // 未参加

    public static final int EXAM_USER_STATUS_UN_PASS = 1; // 未达到及格线

    public static final int EXAM_USER_STATUS_PASS = 2; // 考试及格

    public static final int EXAM_USER_STATUS_WAIT_CORRECT = 3; // 等待批改

    /**
     * These two values are the only ones getExamRankMode can return.
     */
    public static final int EXAM_RANK_MODE_ELE = 0; // 远教的排名模式

    public static final int EXAM_RANK_MODE_OTHER = 1; // 第三方排名模式

    /**
     * Used as a non-null default, so examDuration and examPeriodStar return "" rather than null
     * until they are set.
     */
    private static final String EMPTY_STRING = "";
    
    
    @Column(name = "user_id")
    private String userId;

    @Column(name = "targetId")
    private String targetId;

    @Column
    @JsonProperty("exam_id")
    private int examId;

    @Column
    @JsonProperty("exam_type")
    private int examType;

    @Column
    @JsonProperty("is_course_exam")
    private boolean isCourseExam;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("has_course_hours")
    private boolean hasCourseHours;

    /**
     * 单位Id
     */
    @Column
    @JsonProperty("unit_id")
    private int unitId;
    
    @JsonProperty("exam_rank_status")
    private int examRankStatus;

    /**
     * The whole list is stored as JSON text in a single column and rebuilt as an ArrayList of
     * EleHours.
     */
    @Column(collection = ArrayList.class, element = EleHours.class, isJsonText = true)
    @JsonProperty("hours")
    private List<EleHours> hoursDetail;

    /**
     * 必修已学分数
     */
    @Column
    @JsonProperty("require_learn")
    private float requireLearn;

    /**
     * 必修要求分数
     */
    @Column
    @JsonProperty("require_total")
    private float requireTotal;

    /**
     * 选修已学分数
     */
    @Column
    @JsonProperty("optional_learn")
    private float optionalLearn;

    /**
     * 选修要求分数
     */
    @Column
    @JsonProperty("optional_total")
    private float optionalTotal;

    /**
     * 课前和考试对应考试id
     */
    @Column
    @JsonProperty("target_exam_id")
    private int targetExamId;

    /**
     * 用户考试状态
     */
    @Column
    @JsonProperty("user_status")
    private int userStatus;

    private int canResitTimes;

    @Column
    @JsonProperty("end_time")
    private String endTime; // 考试周期结束时间

    @Column
    @JsonProperty("begin_time")
    private String beginTime; // 考试周期开始时间

    /**
     * Starts at 1 rather than the int default of 0 until setExamMode changes it.
     */
    private int examMode = 1;

    private String examPeriodStar = EMPTY_STRING;
    
    private int rankMode;  // 排名类型
    
    /**
     * setExpanded and setIsExpanded both write this same flag.
     */
    private boolean isExpanded = false;

    private int limitSeconds;

    public EleExamInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }
    
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * Returns "" unless both raw time strings are non-null. Otherwise it formats each parsed Date
     * with DateTimeHelper.getDateStringM and joins them as "begin - end".
     */
    public String examDuration() {
        String duration = EMPTY_STRING;
        if (beginTime != null && endTime != null) {
            duration = DateTimeHelper.getDateStringM(getBeginTime()) + " - "
                    + DateTimeHelper.getDateStringM(getEndTime());
        }
        return duration;
    }

    public int getExamMode() {
        return examMode;
    }

    public void setExamMode(int examMode) {
        this.examMode = examMode;
    }

    public String getExamPeriodStar() {
        return examPeriodStar;
    }

    public void setExamPeriodStar(String examPeriodStar) {
        this.examPeriodStar = examPeriodStar;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    /**
     * Each constant carries an int code (1, 2 or 3) held in the private type field.
     */
    public static enum HourType {
        REQUIRED(1), OPTIONAL(2), CURRENTCOURSE(3);

        private int type;

        private HourType(int type) {
            this.type = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Parses the stored ISO string on every call instead of caching a Date. setBeginTime takes the
     * string form, so getter and setter types differ.
     */
    public Date getBeginTime() {
        return TimeUtil.isoToDate(beginTime);
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Like getBeginTime, this parses endTime on each call.
     */
    public Date getEndTime() {
        return TimeUtil.isoToDate(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isCourseExam() {
        return isCourseExam;
    }

    public void setIsCourseExam(boolean isCourseExam) {
        this.isCourseExam = isCourseExam;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public void setHasCourseHours(boolean hasCourseHours) {
        this.hasCourseHours = hasCourseHours;
    }

    public List<EleHours> getHoursDetail() {
        return hoursDetail;
    }

    public void setHoursDetail(List<EleHours> hoursDetail) {
        this.hoursDetail = hoursDetail;
    }

    public float getRequireLearn() {
        return requireLearn;
    }

    public void setRequireLearn(float requireLearn) {
        this.requireLearn = requireLearn;
    }

    public float getRequireTotal() {
        return requireTotal;
    }

    public void setRequireTotal(float requireTotal) {
        this.requireTotal = requireTotal;
    }

    public float getOptionalLearn() {
        return optionalLearn;
    }

    public void setOptionalLearn(float optionalLearn) {
        this.optionalLearn = optionalLearn;
    }

    public float getOptionalTotal() {
        return optionalTotal;
    }

    public void setOptionalTotal(float optionalTotal) {
        this.optionalTotal = optionalTotal;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
    
    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }

    /**
     * Same effect as setExpanded.
     */
    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
    
    public int getExamRankStatus() {
        return examRankStatus;
    }

    public void setExamRankStatus(int examRankStatus) {
        this.examRankStatus = examRankStatus;
    }
    
    /**
     * Not a column and has no JSON mapping, so it stays null until setOtherRankUrl is called.
     */
    private String otherRankUrl;
    
    /**
     * 获取考试排行榜类型－0：基于远教的排行榜，1－基于第三方的排行榜
     */
    public int getExamRankMode(){
    	// Any nonzero rankMode, negative values included, maps to 1. Example: 0 gives 0, while 5
    	// or -2 give 1.
    	return rankMode == 0 ? 0 : 1;
    }
    
    public void setExamRankMode(int rankMode){
        this.rankMode = rankMode;
    }
    
    public String getOtherRankUrl(){
        // Replaces null with "", so callers never get a null URL.
        return otherRankUrl == null ? "" : otherRankUrl;
    }
    
    public void setOtherRankUrl(String url){
        this.otherRankUrl = url;
    }
}
