/*
 * Holds a user's preview of an exam paper as an ActiveAndroid row in table EleExamPrePaperInfo
 * keyed by _id. Paper fields come from JSON through Jackson names, and the paper's parts are
 * stored as JSON text. An extra column, set only in the app, keeps the position of the currently
 * selected question so it survives a reload from the table.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleExamPrePaperInfo", id = "_id")
public class EleExamPrePaperInfo extends Model implements Serializable {

    /**
     * Indexed column with no JSON mapping; it can only be written through setUserId, and this
     * class offers no getter for it.
     */
    @Column(index = true, name = "user_id")
    private String userId;

    @Column
    @JsonProperty("paper_id")
    private int paperId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("question_count")
    private int questionCount;

    /**
     * Kept as a String, unlike the numeric score fields elsewhere, so it is never parsed here.
     */
    @Column
    @JsonProperty("total_score")
    private String totalScore;

    /**
     * Raw string from JSON; nothing in this class parses it.
     */
    @Column
    @JsonProperty("begin_time")
    private String beginTime;

    @Column
    @JsonProperty("user_exam_status")
    private int userExamStatus;

    @Column
    @JsonProperty("summary")
    private String summary;

    /**
     * The whole list is saved as JSON text in one column and rebuilt as an ArrayList of
     * ElePaperPart.
     */
    @Column(collection = ArrayList.class, element = ElePaperPart.class, isJsonText = true)
    @JsonProperty("paper_part")
    private List<ElePaperPart> paperPart;

    // 当前question在列表中的位置
    @Column
    private long curSelectdQuestionIdx = 0;

    public EleExamPrePaperInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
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

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<ElePaperPart> getPaperPart() {
        return paperPart;
    }

    public void setPaperPart(List<ElePaperPart> paperPart) {
        this.paperPart = paperPart;
    }

    /**
     * Starts at 0 for a new object and is stored as a column, so it persists between loads.
     */
    public long getCurSelectdQuestionIdx() {
        return curSelectdQuestionIdx;
    }

    public void setCurSelectdQuestionIdx(long curSelectdQuestionIdx) {
        this.curSelectdQuestionIdx = curSelectdQuestionIdx;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
