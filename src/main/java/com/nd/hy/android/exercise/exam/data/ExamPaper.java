/*
 * Extends Paper with exam-specific data: total score, question count, the user's exam status, and
 * begin, end and server times kept as raw strings. Unlike ExamInfo, its setters store values
 * unchanged, with no trimming or parsing.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Paper;

/**
 * 考试中使用，继承题组
 */
public class ExamPaper extends Paper {

    private float totalScore;
    private String beginTime;
    private int userExamStatus;
    private int questionCount;
    /**
     * Held as given; nothing in this class converts it to a Date.
     */
    private String serverTime;
    private String endTime;

    public ExamPaper() {
        // Boolean.FALSE unboxes to false, so this never runs; it keeps only a Hack reference.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getUserExamStatus() {
        return userExamStatus;
    }

    public void setUserExamStatus(int userExamStatus) {
        this.userExamStatus = userExamStatus;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
