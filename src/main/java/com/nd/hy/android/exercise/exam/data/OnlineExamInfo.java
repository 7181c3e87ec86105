/*
 * Holds one online exam as a user sees it: ids, title, resit count, last, current and best scores,
 * time limit, pass score, mode, course-hour flags, user status, and begin, end and server times.
 * Begin and end pass through formatTimeDigital in their setters, so the stored strings are
 * 13-character slices whenever the input is at least 19 characters long. serverTime is stored
 * unchanged. The class combines identifier fields like ExamInfo's with score fields like
 * ExaminfoNew's, but keeps every time as a String.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class OnlineExamInfo implements Serializable {
    private String userId;
    private String targetId;
    private int unitId;
    private int examId;
    private int targetExamId;
    private String title;
    private int canResitTimes;
    private float lastScore;
    private float currentScore;
    private float bestScore;
    private int limitSeconds;
    private float passScore;
    private int mode;
    private String beginTime;
    private String endTime;
    /**
     * hasCourseHours and isEnoughHours are independent flags; nothing here derives one from the
     * other or from any hour totals.
     */
    private boolean hasCourseHours;
    private boolean isEnoughHours;
    private int userStatus;
    private String serverTime;

    public OnlineExamInfo() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Same slicing as ExamInfo.formatTimeDigital: an input of 19 or more characters yields the
     * characters at indices 6 to 18, so a 25-character input gives a 13-character result. Shorter
     * input is returned unchanged, and null throws NullPointerException.
     */
    public String formatTimeDigital(String time) {
        if (time.length() >= 19) {
            return time.substring(6, 19);
        }
        return time;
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

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        // Trims before storing, so getBeginTime returns the sliced value; a null argument throws
        // from formatTimeDigital instead of clearing the field.
        this.beginTime = formatTimeDigital(beginTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        // Applies the same trimming and null behaviour as setBeginTime to the end time.
        this.endTime = formatTimeDigital(endTime);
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

    public void setIsEnoughHours(boolean isEnoughHours) {
        this.isEnoughHours = isEnoughHours;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }


    /**
     * Stored unchanged, unlike beginTime and endTime.
     */
    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
