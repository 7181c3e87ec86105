/*
 * Holds one exam's attempt data: scores, resit count, time limit, pass score, mode, user status
 * and title, along with begin, end and server times. The time fields keep the raw strings given to
 * their setters. On every getter call they are turned into a new Date through TimeFormat.getTime,
 * so the setters take String while the getters return Date. Unlike ExamInfo, no substring trimming
 * happens on the way in.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.hy.android.exercise.exam.utils.TimeFormat;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class ExaminfoNew implements Serializable {

    private int examId;
    private int canResitTimes;
    /**
     * Each of these time strings is converted on read into a fresh Date, so changing a returned
     * Date never alters the stored string.
     */
    private String beginTime;
    private String endTime;
    private float lastScore;
    private float bestScore;
    private float currentScore;
    private int limitSeconds;
    private int mode;
    private int userStatus;
    private float passScore;
    private String title;
    private String serverTime;

    public ExaminfoNew() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserBeginExamTime() {
        return userBeginExamTime;
    }

    public void setUserBeginExamTime(String userBeginExamTime) {
        this.userBeginExamTime = userBeginExamTime;
    }

    /**
     * Stored and returned as a plain String, unlike the other times, with no Date conversion.
     */
    private String userBeginExamTime;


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
     * Calls TimeFormat.getTime on every read and wraps the resulting long in a new Date;
     * getEndTime and getServerTime follow the same pattern.
     */
    public Date getBeginTime() {
        return new Date(TimeFormat.getTime(beginTime));
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return new Date(TimeFormat.getTime(endTime));
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public Date getServerTime() {
        return new Date(TimeFormat.getTime(serverTime));
    }


    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }
}
