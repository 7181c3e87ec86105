/*
 * One answer to an exam question, both a JSON model (question_id, type_id, cost_seconds, answers)
 * and an ActiveAndroid row in table EleExamAnswer. The user, paper and exam ids are not in the
 * JSON; callers set them so saved answers can be found per user and paper. The modifyNotSubmit
 * flag marks rows edited locally but not yet sent, so they can be picked out for a later submit.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleExamAnswer", id = "_id")
public class EleExamAnswer extends Model implements Serializable {

    /**
     * user_id is indexed to speed per-user lookups; the other columns take their field names.
     */
    @Column(index = true, name = "user_id")
    private String userId;

    @Column
    private String paperId;

    @Column
    private int examId;

    @Column
    @JsonProperty("question_id")
    private int questionId;

    @Column
    @JsonProperty("type_id")
    private int typeId;

    @Column
    @JsonProperty("cost_seconds")
    private int costSeconds;

    /**
     * The answers are kept in a single JSON text column holding an ArrayList of strings, not as
     * separate rows.
     */
    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    @JsonProperty("answers")
    private List<String> answers;

    /**
     * A text form of the answers stored beside the list; nothing in this class keeps the two in
     * step, so code that changes one must update the other.
     */
    @Column
    private String answersStr;

    /**
     * Stored as JSON text in one column, like the answers list.
     */
    @Column(isJsonText = true)
    private EleCompletionAnswer completionAnswer;

    // 已修改但尚未提交到服务端
    @Column
    private boolean modifyNotSubmit;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public String getAnswersStr() {
        return answersStr;
    }

    public void setAnswersStr(String answersStr) {
        this.answersStr = answersStr;
    }

    public EleCompletionAnswer getCompletionAnswer() {
        return completionAnswer;
    }

    public void setCompletionAnswer(EleCompletionAnswer completionAnswer) {
        this.completionAnswer = completionAnswer;
    }

    public boolean isModifyNotSubmit() {
        return modifyNotSubmit;
    }

    public void setModifyNotSubmit(boolean modifyNotSubmit) {
        this.modifyNotSubmit = modifyNotSubmit;
    }
}
