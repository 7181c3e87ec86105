/*
 * Holds one user's answer to one exercise question, as a row of the EleEduUserAnswer table keyed
 * by _id and as a Serializable object. The ActiveAndroid Model superclass does the loading and
 * saving, and the class itself only holds fields and plain accessors. Three fields are stored as
 * JSON text in single columns: the question type, the completion answer and the list of checked
 * options. Their classes must therefore stay convertible to JSON. Each row is tied to a user,
 * course and unit through userId, courseId and unitId.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Interpret: 用戶答案模型
 */
@Table(name = "EleEduUserAnswer", id = "_id")
public class EleEduUserAnswer extends Model implements Serializable {

    /** 用戶id */
    @Column(name = "userId")
    private long userId;

    /** 課程ID */
    @Column(name = "courseId")
    private String courseId;

    /** 單元ID */
    @Column(name = "unitId")
    private String unitId;

    /** 類型 */
    @Column(name = "type")
    private int type;

    /** 題目ID */
    @Column
    private int mQid;

    /** 題目類型 */
    @Column(name = "questionType", isJsonText = true, element = QuestionType.class)
    private QuestionType mType;

    /** 耗時 */
    @Column
    private int mUseSecs;

    /** 分數 */
    @Column
    private float mScore;

    /** 答案 */
    @Column
    private String mAnswer = "";

    /** 填空題答案 */
    @Column(name = "completionAnswer", isJsonText = true, element = CompletionAnswer.class)
    private CompletionAnswer mCompletionAnswer;

    /** 結果 */
    @Column
    private int mResult = 0;

    /** 選項 */
    @Column(name = "checks", isJsonText = true, collection = ArrayList.class, element = Integer.class)
    private List<Integer> mChecks = new ArrayList<>();

    /** 是否提交 */
    @Column
    private boolean mSubmited;

    /** 標記 */
    @Column
    private boolean mRemark;

    /**
     * ActiveAndroid creates the objects for rows loaded from the table through this no-argument
     * constructor, so it must stay public and take no parameters.
     */
    public EleEduUserAnswer() {
        // Boolean.FALSE unboxes to false, so the print never runs, and the block only leaves a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getmQid() {
        return mQid;
    }

    public void setmQid(int mQid) {
        this.mQid = mQid;
    }

    public QuestionType getmType() {
        return mType;
    }

    public void setmType(QuestionType mType) {
        this.mType = mType;
    }

    public int getmUseSecs() {
        return mUseSecs;
    }

    public void setmUseSecs(int mUseSecs) {
        this.mUseSecs = mUseSecs;
    }

    public float getmScore() {
        return mScore;
    }

    public void setmScore(float mScore) {
        this.mScore = mScore;
    }

    public boolean ismRemark() {
        return mRemark;
    }

    public void setmRemark(boolean mRemark) {
        this.mRemark = mRemark;
    }

    public String getmAnswer() {
        return mAnswer;
    }

    /**
     * Replaces the empty-string default; passing null makes getmAnswer return null.
     */
    public void setmAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }

    public CompletionAnswer getmCompletionAnswer() {
        return mCompletionAnswer;
    }

    public void setmCompletionAnswer(CompletionAnswer mCompletionAnswer) {
        this.mCompletionAnswer = mCompletionAnswer;
    }

    public int getmResult() {
        return mResult;
    }

    public void setmResult(int mResult) {
        this.mResult = mResult;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing options through it changes
     * this answer; those changes reach the table only when the model is saved.
     */
    public List<Integer> getmChecks() {
        return mChecks;
    }

    /**
     * Replaces the empty list created with the object; null is accepted and is then returned by
     * getmChecks.
     */
    public void setmChecks(List<Integer> mChecks) {
        this.mChecks = mChecks;
    }

    public boolean ismSubmited() {
        return mSubmited;
    }

    public void setmSubmited(boolean mSubmited) {
        this.mSubmited = mSubmited;
    }
}
