/*
 * Describes one practice question both as the server sends it and as a local row. Jackson fills it
 * from the JSON keys in the JsonProperty annotations, and ActiveAndroid stores it in the
 * EleExerciseQuestion table keyed by _id. userId and courseId have column mappings but, unlike the
 * other fields, no JsonProperty name. A question can carry sub-questions, which are not rows of
 * their own; they are kept as JSON text inside the subQuestions column.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 练习题目
 */
@Table(name = "EleExerciseQuestion", id = "_id")
public class EleExerciseQuestion extends Model implements Serializable{
    /** 题目ID */
    @JsonProperty("id")
    @Column(name = "questionId")
    private int questionId;

    /** 用户Id */
    @Column(name = "userId")
    private long userId;

    /** 课程Id */
    @Column(name = "courseId")
    private String courseId;

    /** 题目内容 */
    @JsonProperty("complex_body")
    @Column(name = "body")
    private String body;

    /** 解析 */
    @JsonProperty("complex_explanation")
    @Column(name = "explan")
    private String explan;

    /** 题目标准时间 */
    @JsonProperty("completion_seconds")
    @Column(name = "stdSeconds")
    private int stdSeconds;

    /** 基本题目类型 */
    @JsonProperty("base_question_type")
    @Column(name = "questionType")
    private int questionType;


    /** 题目类型 */
    @JsonProperty("subject_question_type_title")
    @Column(name = "typeTitle")
    private String typeTitle;

    /** 子题目 */
    @JsonProperty("sub_questions")
    @Column(name = "subQuestions", collection = ArrayList.class,
            element = ExerciseSubQuestion.class, isJsonText = true)
    private List<ExerciseSubQuestion> subQuestions;

    /**
     * ActiveAndroid and Jackson both create instances through this public no-argument constructor.
     * The Boolean.FALSE branch never runs.
     */
    public EleExerciseQuestion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * questionId is the server's id from the id key, separate from the _id row key that the Model
     * superclass manages.
     */
    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExplan() {
        return explan;
    }

    public void setExplan(String explan) {
        this.explan = explan;
    }

    public int getStdSeconds() {
        return stdSeconds;
    }

    public void setStdSeconds(int stdSeconds) {
        this.stdSeconds = stdSeconds;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    /**
     * Null when the JSON had no sub_questions key. It returns the stored list itself, so changes
     * made through it become part of this object.
     */
    public List<ExerciseSubQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<ExerciseSubQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    /**
     * A sub-question lives only inside its parent's subQuestions JSON column, so it must stay
     * convertible to JSON rather than being a Model. Its JSON keys differ from the parent's: it
     * reads body and explanation instead of the complex_ forms, and base_question_type maps to the
     * field type.
     */
    public static class ExerciseSubQuestion implements Serializable{
        /** 题目内容 */
        @JsonProperty("body")
        private String body;

        /** 解析 */
        @JsonProperty("explanation")
        private String explan;

        /** 基本题目类型 */
        @JsonProperty("base_question_type")
        private int type;


        /** 题目类型 */
        @JsonProperty("subject_question_type_title")
        private String typeTitle;

        /** 答案 */
        @JsonProperty("answer")
        private String answer;

        /**
         * Option texts in the order the JSON gives them; null when the key is missing.
         */
        @JsonProperty("options")
        private List<String> options;

        public ExerciseSubQuestion() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getTypeTitle() {
            return typeTitle;
        }

        public void setTypeTitle(String typeTitle) {
            this.typeTitle = typeTitle;
        }
        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getExplan() {
            return explan;
        }

        public void setExplan(String explan) {
            this.explan = explan;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        /**
         * Reads base_question_type, which the parent exposes as getQuestionType but this class
         * exposes as getType.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
