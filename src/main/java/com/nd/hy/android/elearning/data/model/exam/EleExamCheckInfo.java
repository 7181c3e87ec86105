package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Exam result summary as parsed from JSON and stored as a model row; questions are kept as one
 * JSON text column.
 */
public class EleExamCheckInfo extends Model implements Serializable{

    @Column
    @JsonProperty("id")
    private int eid;
    
    @Column
    @JsonProperty("title")
    private String title;
    
    @Column
    @JsonProperty("total_question")
    private int totalQuestion;
    
    @Column
    @JsonProperty("total_score")
    private float totalScore;
    
    @Column
    @JsonProperty("user_score")
    private float userScore;
    
    /**
     * Stored as JSON text, so the nested questions are not separate rows and load with this
     * object.
     */
    @Column(collection = ArrayList.class, element = EleExamCheckQuestionInfo.class, isJsonText = true)
    @JsonProperty("questions")
    private List<EleExamCheckQuestionInfo> questions;

    public EleExamCheckInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the id
     */
    public int getEid() {
        return eid;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.eid = id;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the totalQuestion
     */
    public int getTotalQuestion() {
        return totalQuestion;
    }

    /**
     * @param totalQuestion the totalQuestion to set
     */
    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    /**
     * @return the totalScore
     */
    public float getTotalScore() {
        return totalScore;
    }

    /**
     * @param totalScore the totalScore to set
     */
    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * @return the userScore
     */
    public float getUserScore() {
        return userScore;
    }

    /**
     * @param userScore the userScore to set
     */
    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    /**
     * @return the questions
     */
    public List<EleExamCheckQuestionInfo> getQuestions() {
        return questions;
    }

    /**
     * @param questions the questions to set
     */
    public void setQuestions(List<EleExamCheckQuestionInfo> questions) {
        this.questions = questions;
    }
    
    /**
     * Never returns null: a null or empty question list gives an empty list. Order follows the
     * question list.
     */
    public List<Integer> getQuestionIds(){
        List<Integer> qids = new ArrayList<Integer>();
        if(questions != null && questions.size() > 0){
            for(EleExamCheckQuestionInfo q : questions){
                qids.add(q.getQid());
            }
        }
        return qids;
    }
}
