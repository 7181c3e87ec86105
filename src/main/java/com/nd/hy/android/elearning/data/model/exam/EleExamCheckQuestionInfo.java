package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question in an exam result. Its sub items are stored as JSON text in a single column, not as
 * their own rows.
 */
public class EleExamCheckQuestionInfo extends Model implements Serializable{

    @Column
    @JsonProperty("id")
    private int qid;
    
    @Column
    @JsonProperty("score")
    private float score;
    
    @Column
    @JsonProperty("user_score")
    private float userScore;
    
    @Column
    @JsonProperty("complex_body")
    private String complexBody;
    
    @Column
    @JsonProperty("complex_explanation")
    private String complexExplanation;
    
    /**
     * Time taken on the question, in seconds as the field name says.
     */
    @Column
    @JsonProperty("completion_seconds")
    private int completionSeconds;
    
    /**
     * A numeric type code; questionTypeName carries the matching display text from the same JSON.
     */
    @Column
    @JsonProperty("question_type")
    private int questionType;
    
    @Column
    @JsonProperty("question_type_name")
    private String questionTypeName;
    
    /**
     * Kept as JSON text, so sub items have no identity in the database apart from this question.
     */
    @Column(collection = ArrayList.class, element = EleExamCheckSubQuestionInfo.class, isJsonText = true)
    @JsonProperty("sub_items")
    private List<EleExamCheckSubQuestionInfo> subItems;

    public EleExamCheckQuestionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the qid
     */
    public int getQid() {
        return qid;
    }

    /**
     * @param qid the qid to set
     */
    public void setQid(int qid) {
        this.qid = qid;
    }

    /**
     * @return the score
     */
    public float getScore() {
        return score;
    }

    /**
     * @param score the score to set
     */
    public void setScore(float score) {
        this.score = score;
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
     * @return the complexBody
     */
    public String getComplexBody() {
        return complexBody;
    }

    /**
     * @param complexBody the complexBody to set
     */
    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
    }

    /**
     * @return the complexExplanation
     */
    public String getComplexExplanation() {
        return complexExplanation;
    }

    /**
     * @param complexExplanation the complexExplanation to set
     */
    public void setComplexExplanation(String complexExplanation) {
        this.complexExplanation = complexExplanation;
    }

    /**
     * @return the completionSeconds
     */
    public int getCompletionSeconds() {
        return completionSeconds;
    }

    /**
     * @param completionSeconds the completionSeconds to set
     */
    public void setCompletionSeconds(int completionSeconds) {
        this.completionSeconds = completionSeconds;
    }

    /**
     * @return the questionType
     */
    public int getQuestionType() {
        return questionType;
    }

    /**
     * @param questionType the questionType to set
     */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    /**
     * @return the questionTypeName
     */
    public String getQuestionTypeName() {
        return questionTypeName;
    }

    /**
     * @param questionTypeName the questionTypeName to set
     */
    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    /**
     * @return the subItems
     */
    public List<EleExamCheckSubQuestionInfo> getSubItems() {
        return subItems;
    }

    /**
     * @param subItems the subItems to set
     */
    public void setSubItems(List<EleExamCheckSubQuestionInfo> subItems) {
        this.subItems = subItems;
    }
    
    /**
     * Despite the name, collects the ids of the sub items, not of this question. Returns an empty
     * list when subItems is null or empty, never null.
     */
    public List<Integer> getQuestionIds(){
        List<Integer> qids = new ArrayList<Integer>();
        if(subItems != null && subItems.size() > 0){
            for(EleExamCheckSubQuestionInfo s : subItems){
                qids.add(s.getSid());
            }
        }
        return qids;
    }
}
