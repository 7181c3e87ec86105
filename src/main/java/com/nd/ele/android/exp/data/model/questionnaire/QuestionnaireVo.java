/*
 * Jackson model of a questionnaire with its closing rule nested inside. Fields stay as
 * deserialized, and unknown ones are ignored.
 */
package com.nd.ele.android.exp.data.model.questionnaire;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A questionnaire. Its close type says when answering ends: 0 never, 1 at the close rule's time,
 * 2 once the close rule's number of papers is in. Status 2 means it has ended.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionnaireVo implements Serializable {

    /**
     * Compare with getStatus(); no other status value has a name here.
     */
    public static final int STATUS_ENDED = 2;

    @JsonProperty("id")
    private String id;
    @JsonProperty("exam_id")
    private String examId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("description")
    private String description;
    @JsonProperty("status")
    private int status;
    @JsonProperty("close_type")
    private int closeType;
    @JsonProperty("close_rule")
    private CloseRule closeRule;

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public int getCloseType() {
        return closeType;
    }

    public CloseRule getCloseRule() {
        return closeRule;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CloseRule implements Serializable {
        @JsonProperty("close_time")
        private String closeTime;
        @JsonProperty("close_paper_number")
        private int closePaperNumber;

        public String getCloseTime() {
            return closeTime;
        }

        public int getClosePaperNumber() {
            return closePaperNumber;
        }
    }
}
