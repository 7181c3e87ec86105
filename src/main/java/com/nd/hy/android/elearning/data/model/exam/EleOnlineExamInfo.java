/*
 * Stores one online exam as an ActiveAndroid row in table EleOnlineExamInfo. JSON supplies the
 * title, times, hour flags, user status, best, current and last scores, resits left, time limit,
 * head-count limit, pass score, mode, check status and ranking settings; the user and target
 * identifiers carry no @JsonProperty. Times stay as ISO text and are parsed into a Date by
 * TimeUtil.isoToDate on each getter call. Two getters derive values: getExamRankMode folds
 * rankType into the two EXAM_RANK_MODE constants, and getOtherRankUrl turns a null link into an
 * empty string.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.Date;

/**
 * 考试信息
 */
@Table(name = "EleOnlineExamInfo", id = "_id")
public class EleOnlineExamInfo extends Model implements Serializable {

    /**
     * 无限制
     */
    public static final int HEAD_COUNT_STATUS_AVAILABLE = 0;

    /**
     * 人数达到上限
     */
    public static final int HEAD_COUNT_STATUS_RUN_OUT = 1;

    /**
     * 易学默认
     */
    public static final int EXAM_RANK_MODE_ELE = 0;

    /**
     * 自定义
     */
    public static final int EXAM_RANK_MODE_OTHER = 1;

    @Column(name = "user_id")
    private String userId;
    @Column(name = "targetId")
    private String targetId;
    @Column(name = "unitId")
    private int unitId;
    @Column(name = "examId")
    private int examId;
    @Column(name = "targetExamId")
    private int targetExamId;

    @Column
    @JsonProperty("title")
    private String title;


    /**
     * Kept as raw ISO text; getBeginTime and getEndTime parse them on each call.
     */
    @Column
    @JsonProperty("begin_time")
    private String beginTime;
    @Column
    @JsonProperty("end_time")
    private String endTime;

    /**
     * 是否有课时
     */
    @Column
    @JsonProperty("has_course_hours")
    private boolean hasCourseHours;

    /**
     * 是否满足课时
     */
    @Column
    @JsonProperty("is_enough_hours")
    private boolean isEnoughHours;


    /**
     * 考生的考试状态：
     * 0:不必参加考试（只有submit_type=1且ispass=false时才为hasn’t_exam）
     * 1:尚未考试（只有ispass=false时才为hasn’t_exam）
     * 2:得分
     */
    @Column
    @JsonProperty("user_status")
    private int userStatus;

    /**
     * Best, current and last scores are separate floats, and nothing in this class derives one
     * from another.
     */
    @Column
    @JsonProperty("best_score")
    private float bestScore;

    /**
     * Filled only from the JSON key currnet_score, spelled exactly as written here, so the server
     * key must match it for a value to reach this field.
     */
    @Column
    @JsonProperty("currnet_score")
    private float currentScore;

    @Column
    @JsonProperty("last_score")
    private float lastScore;

    @Column
    @JsonProperty("can_resit_times")
    private int canResitTimes;

    /**
     * Time limit in seconds, for example 3600 for one hour. It is 0 when the JSON omits
     * limit_seconds.
     */
    @Column
    @JsonProperty("limit_seconds")
    private int limitSeconds;

    /**
     * Filled from the JSON key limit_type although the field is named headCountStatus. Its
     * documented values are HEAD_COUNT_STATUS_AVAILABLE (0) and HEAD_COUNT_STATUS_RUN_OUT (1).
     */
    @Column
    @JsonProperty("limit_type")
    private int headCountStatus;

    @Column
    @JsonProperty("pass_score")
    private float passScore;

    @Column
    @JsonProperty("mode")
    private int mode;

    @Column
    @JsonProperty("paper_check_status")
    private int paperCheckStatus;

    @Column
    @JsonProperty("exam_rank_status")
    private int examRankStatus;

    /**
     * No plain getter or setter exposes this value; only getExamRankMode reads it.
     */
    @Column
    @JsonProperty("rank_type")
    private int rankType;

    /**
     * Read only through getOtherRankUrl, which replaces null with an empty string.
     */
    @Column
    @JsonProperty("rank_url")
    private String rankUrl;

    /**
     * Returned by getOtherRankUrl in place of a null rankUrl.
     */
    private static final String EMPTY_STRING="";

    /**
     * Boolean.FALSE unboxes to false, so the print never runs, and every field starts at its Java
     * default.
     */
    public EleOnlineExamInfo() {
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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    public float getLastScore() {
        return lastScore;
    }

    public void setLastScore(float lastScore) {
        this.lastScore = lastScore;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public float getBestScore() {
        return bestScore;
    }

    public void setBestScore(float bestScore) {
        this.bestScore = bestScore;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public float getPassScore() {
        return passScore;
    }

    public void setPassScore(float passScore) {
        this.passScore = passScore;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Parses beginTime through TimeUtil.isoToDate on every call; the result for null or unparsable
     * text depends on TimeUtil.
     */
    public Date getBeginTime() {
        return TimeUtil.isoToDate(beginTime);
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return TimeUtil.isoToDate(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public void setHasCourseHours(boolean hasCourseHours) {
        this.hasCourseHours = hasCourseHours;
    }

    public boolean isEnoughHours() {
        return isEnoughHours;
    }

    public void setIsEnoughHours(boolean enoughHours) {
        isEnoughHours = enoughHours;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getPaperCheckStatus() {
        return paperCheckStatus;
    }

    public void setPaperCheckStatus(int paperCheckStatus) {
        this.paperCheckStatus = paperCheckStatus;
    }

    public int getExamRankStatus() {
        return examRankStatus;
    }

    public void setExamRankStatus(int examRankStatus) {
        this.examRankStatus = examRankStatus;
    }

    /**
     * 获取考试人数限制状态
     * @return 0:可以考试
     * 1:人数已满
     *
     * @see #HEAD_COUNT_STATUS_AVAILABLE
     * @see #HEAD_COUNT_STATUS_RUN_OUT
     */
    public int getHeadCountStatus() {
        // Returns the stored limit_type value unchanged, so a value other than 0 or 1 passes
        // through as it is.
        return headCountStatus;
    }

    /**
     * 获取排名方式
     * @return 0:易学默认,
     *         1:自定义
     *
     * @see #EXAM_RANK_MODE_ELE
     * @see #EXAM_RANK_MODE_OTHER
     */
    public int getExamRankMode() {
        // Only 0 maps to EXAM_RANK_MODE_ELE. Any other value, such as 2 or -1, maps to
        // EXAM_RANK_MODE_OTHER, so callers only ever get 0 or 1.
        return rankType==0?EXAM_RANK_MODE_ELE:EXAM_RANK_MODE_OTHER;
    }

    /**
     * 获取自定义排名方式的链接 空字符串表示没有
     */
    public String getOtherRankUrl() {
        // Lets callers test isEmpty() without a null check. A rankUrl of "" from the JSON also
        // comes back as "", so the two cases cannot be told apart.
        return rankUrl==null?EMPTY_STRING:rankUrl;
    }
}
