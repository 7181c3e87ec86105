/*
 * Write-only Jackson model of one log entry for the server: callers set the content, the id and
 * type of the target it concerns, and a log type, and serialisation writes them under snake_case
 * keys. It has no getters and is not stored locally.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EleExamApiLog implements Serializable {

    @JsonProperty("content")
    private String content;

    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("target_type")
    private String targetType;

    @JsonProperty("log_type")
    private String logType;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }
}
