/*
 * Holds one exercise paper for a user's course unit. The server sends serial_id, summary, the
 * paper parts and the user's earlier results, which Jackson maps into the nested types. userId,
 * courseId, unitId and type have no JSON name and are set through setters to key the stored row.
 * Each list is declared with collection ArrayList, its element class and isJsonText, so its nested
 * objects go into one column. A part lists question ids in order, and a result names its question
 * only by questionId, so the two lists are joined by id, not by position.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleExercisePaper", id = "_id")
public class EleExercisePaper extends Model implements Serializable {
    @Column(name = "userId")
    private Long userId;

    @Column(name = "courseId")
    private String courseId;

    @Column(name = "unitId")
    private String unitId;

    @Column(name = "type")
    private int type;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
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

    /** One answer of the user in a paper, as the server echoes it back. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExerciseUserAnswer implements Serializable {
        @JsonProperty("answer")
        private String answer;

        /**
         * result is an int, so an answer without a result key reads as 0.
         */
        @JsonProperty("result")
        private int result;

        public String getAnswer() {
            return answer;
        }

        public int getResult() {
            return result;
        }
    }

    @Column
    @JsonProperty("serial_id")
    private String serialId;

    @Column
    @JsonProperty("summary")
    private String summary;

    /**
     * The element classes are the static nested types, which have no setters; Jackson writes their
     * annotated private fields directly.
     */
    @Column(collection = ArrayList.class, element = ExercisePaperPart.class, isJsonText = true)
    @JsonProperty("paper_parts")
    private List<ExercisePaperPart> paperParts;

    @Column(collection = ArrayList.class, element = ExerciseUserResult.class, isJsonText = true)
    @JsonProperty("user_results")
    private List<ExerciseUserResult> userResults;

    public String getSerialId() {
        return serialId;
    }

    public String getSummary() {
        return summary;
    }

    public List<ExercisePaperPart> getPaperParts() {
        return paperParts;
    }

    public List<ExerciseUserResult> getUserResults() {
        return userResults;
    }

    /** A section of the paper: its title and the ids of its questions in order. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExercisePaperPart implements Serializable {
        @JsonProperty("title")
        private String title;

        @JsonProperty("question_ids")
        private List<Integer> questionIds;

        public String getTitle() {
            return title;
        }

        public List<Integer> getQuestionIds() {
            return questionIds;
        }
    }

    /** The user's earlier answers to one question (several for a group question). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExerciseUserResult implements Serializable {
        /**
         * questionId is an int, so a result without question_id reads as 0 and matches no real id.
         */
        @JsonProperty("question_id")
        private int questionId;

        /**
         * answers is null when the key is missing, so check it before iterating.
         */
        @JsonProperty("answers")
        private List<ExerciseUserAnswer> answers;

        public int getQuestionId() {
            return questionId;
        }

        public List<ExerciseUserAnswer> getAnswers() {
            return answers;
        }
    }
}
