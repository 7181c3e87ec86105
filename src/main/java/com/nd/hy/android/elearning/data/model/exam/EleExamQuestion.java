/*
 * Holds one exam question as an ActiveAndroid model filled from JSON through Jackson names. The
 * integer constants are question type codes. Text fields keep plain and complex versions of both
 * body and explanation side by side. A question can nest further questions of the same class in
 * subQuestions, so a tree of questions can be built. Every accessor simply reads or writes its
 * field without conversion.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

public class EleExamQuestion extends Model implements Serializable {

    /**
     * Listed out of numeric order (18 comes before 15). TYPE_UNKNOWN is 0, which is also the value
     * an int field keeps when JSON leaves it out.
     */
    public static final int TYPE_SINGLE_CHOICE = 10;
    public static final int TYPE_RANDOM_CHOICE = 18;
    public static final int TYPE_MULTIPLE_CHOICE = 15;
    public static final int TYPE_COMPLETION = 20;
    public static final int TYPE_BRIEF = 25;
    public static final int TYPE_JUDGMENT = 30;
    /**
     * Grouped questions use the nested subQuestions list.
     */
    public static final int TYPE_GROUP = 50;
    public static final int TYPE_UNKNOWN = 0;
    
    @Column
    @JsonProperty("base_question_type")
    private int baseQuestionType;

    @Column
    @JsonProperty("id")
    private int qid;

    /**
     * These list columns declare no collection or element type, unlike the JSON-text list columns
     * in the other exam models.
     */
    @Column
    @JsonProperty("options")
    private List<String> options;

    @Column
    @JsonProperty("scores")
    private List<Integer> scores;

    @Column
    @JsonProperty("subject_question_type_title")
    private String subjectTypeTitle;

    /**
     * Uses this same class, so nesting can go any number of levels deep.
     */
    @Column
    @JsonProperty("sub_questions")
    private List<EleExamQuestion> subQuestions; // 组合的

    @Column
    @JsonProperty("answer")
    private String answer;

    @Column
    @JsonProperty("body")
    private String body;

    /**
     * Kept separately from body, and the two are never derived from each other here.
     */
    @Column
    @JsonProperty("complex_body")
    private String complexBody;

    @Column
    @JsonProperty("explanation")
    private String explanation;

    @Column
    @JsonProperty("complex_explanation")
    private String complexExplanation;

    // 答题所用秒数
    @Column
    @JsonProperty("completion_seconds")
    private int seconds;

    public EleExamQuestion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * Carries the JSON value completion_seconds, whose name differs from the field's.
     */
    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getSubjectTypeTitle() {
        return subjectTypeTitle;
    }

    public void setSubjectTypeTitle(String subjectTypeTitle) {
        this.subjectTypeTitle = subjectTypeTitle;
    }

    public int getBaseQuestionType() {
        return baseQuestionType;
    }

    public void setBaseQuestionType(int baseQuestionType) {
        this.baseQuestionType = baseQuestionType;
    }

    public List<Integer> getScores() {
        return scores;
    }

    public void setScores(List<Integer> scores) {
        this.scores = scores;
    }

    public List<EleExamQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<EleExamQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getComplexBody() {
        return complexBody;
    }

    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
    }

    public String getComplexExplanation() {
        return complexExplanation;
    }

    public void setComplexExplanation(String complexExplanation) {
        this.complexExplanation = complexExplanation;
    }

    /**
     * Returns the raw answer string exactly as received, without any parsing or splitting.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
