/*
 * One sub-question of a checked exam, parsed from JSON and cacheable as an ActiveAndroid row in
 * its own table. It carries the body and options together with the correct answer, the user's
 * answer, the full score and the score the user got, so the user's answer and score can be set
 * against the correct ones.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleExamCheckSubQuestionInfo", id = "_id")
public class EleExamCheckSubQuestionInfo extends Model implements Serializable {
    /**
     * sid is the only field with a setter, so it alone can be changed after parsing; all others
     * come from the JSON only.
     */
    @Column()
    @JsonProperty("sid")
    private int sid;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Column
    @JsonProperty("question_type")
    private int questionType;

    @Column
    @JsonProperty("body")
    private String body;

    /**
     * The options go into one JSON text column as an ArrayList of strings.
     */
    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    @JsonProperty("options")
    private List<String> options;

    @Column
    @JsonProperty("explanation")
    private String explanation;

    @Column
    @JsonProperty("answer")
    private String answer;

    @Column
    @JsonProperty("user_answer")
    private String userAnswer;

    /**
     * Both scores are floats, so a fractional mark such as 0.5 is kept.
     */
    @Column
    @JsonProperty("score")
    private float score;

    @Column
    @JsonProperty("user_score")
    private float userScore;

    public int getQuestionType() {
        return questionType;
    }

    public String getBody() {
        return body;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public float getScore() {
        return score;
    }

    public float getUserScore() {
        return userScore;
    }
}
