/*
 * Stores the result of an offline exam as an ActiveAndroid row in table EleOfflineExamInfo. JSON
 * supplies the title, times, hour flags, scoring and submit types, user status, score, pass score,
 * comment and per-module scores. The user and target identifiers carry no @JsonProperty. Times are
 * kept as ISO text and parsed into a Date by TimeUtil.isoToDate each time a getter is called, so
 * the setters take a String while the getters return a Date. Scores stay as text, so showing them
 * needs no parsing, but comparing them numerically does.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 线下考试的信息
 */
@Table(name = "EleOfflineExamInfo", id = "_id")
public class EleOfflineExamInfo extends Model implements Serializable {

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
     * Kept as the raw ISO string from the JSON; getBeginTime parses it anew on each call.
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
     * 0:显示总分（只有'score_type'为2的时候才为0）
     * 1:分项得分|总评
     */
    @Column
    @JsonProperty("submit_type")
    private int submitType;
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
     * 是否有通过 true：通过 false：未通过
     */
    @Column
    @JsonProperty("pass_status")
    private boolean passStatus;
    /**
     * 用户实际得分
     */
    @Column
    @JsonProperty("score")
    private String score;
    /**
     * 及格分数
     */
    @Column
    @JsonProperty("pass_score")
    private String passScore;

    /**
     * 考试评分类型:
     * 1：分数
     * 2：通过/不通过
     * 3：优秀/良好/及格/不及格
     */
    @Column
    @JsonProperty("score_type")
    private int scoreType;


    /**
     * Stored as received, and null when the JSON omits total_comment.
     */
    @Column
    @JsonProperty("total_comment")
    private String totalComment;

    /**
     * Server time kept as ISO text and turned into a Date only when getServerTime runs.
     */
    @Column
    @JsonProperty("server_time")
    private String serverTime;

    /**
     * 考试模块成绩列表
     */
    @Column(collection = ArrayList.class, element = EleSubSubjectScore.class, isJsonText = true)
    @JsonProperty("sub_subject_score_list")
    private List<EleSubSubjectScore> subSubjectScoreList;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs, and every field starts at its Java
     * default.
     */
    public EleOfflineExamInfo() {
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

    /**
     * Parses the stored text through TimeUtil.isoToDate on every call. Whatever comes back for
     * null or unparsable text is decided by TimeUtil.
     */
    public Date getBeginTime() {
        return TimeUtil.isoToDate(beginTime);
    }

    /**
     * Takes ISO text, not a Date, so the value must be in a form TimeUtil.isoToDate can parse for
     * getBeginTime to yield a date.
     */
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

    /**
     * The field is named isEnoughHours, which gives the getter isEnoughHours and the setter
     * setIsEnoughHours.
     */
    public void setIsEnoughHours(boolean enoughHours) {
        isEnoughHours = enoughHours;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isPassStatus() {
        return passStatus;
    }

    public void setPassStatus(boolean passStatus) {
        this.passStatus = passStatus;
    }

    /**
     * Returns the text as received, such as "85", without conversion. To compare it with
     * getPassScore, callers must parse both values.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    /**
     * Like the other time getters, this parses serverTime on each call instead of caching a Date.
     */
    public Date getServerTime() {
        return TimeUtil.isoToDate(serverTime);
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns the stored list itself, or null if the JSON had no sub_subject_score_list. Changes
     * made through it alter this object.
     */
    public List<EleSubSubjectScore> getSubSubjectScoreList() {
        return subSubjectScoreList;
    }

    public void setSubSubjectScoreList(List<EleSubSubjectScore> subSubjectScoreList) {
        this.subSubjectScoreList = subSubjectScoreList;
    }
}
