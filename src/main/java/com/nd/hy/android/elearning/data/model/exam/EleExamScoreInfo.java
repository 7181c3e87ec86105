/*
 * Carries one exam score result read from JSON: whether it has been marked, the current score,
 * resits left, a pass flag and a paper check status code. It extends ActiveAndroid Model and marks
 * each field as a column, but carries no @Table annotation. Every accessor is a plain read or
 * write of one field.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 考试成绩信息
 */
public class EleExamScoreInfo extends Model implements Serializable {
    /**
     * When the JSON omits has_marked, Jackson does not touch the field, so it stays false.
     */
    @Column
    @JsonProperty("has_marked")
    private boolean hasMarked;
    @Column
    @JsonProperty("current_score")
    private float currentScore;

    /**
     * Number of resits left. It is 0 both when none remain and when the key is missing from the
     * JSON.
     */
    @Column
    @JsonProperty("can_resit_times")
    private int canResitTimes;

    @Column
    @JsonProperty("is_pass")
    private boolean isPass;

    /**
     * Numeric status code passed through unchanged; no value of it is interpreted in this class.
     */
    @Column
    @JsonProperty("paper_check_status")
    private int paperCheckStatus;

    public EleExamScoreInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isHasMarked() {
        return hasMarked;
    }

    public void setHasMarked(boolean hasMarked) {
        this.hasMarked = hasMarked;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public int getPaperCheckStatus() {
        return paperCheckStatus;
    }

    public void setPaperCheckStatus(int paperCheckStatus) {
        this.paperCheckStatus = paperCheckStatus;
    }
}
