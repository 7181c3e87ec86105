/*
 * Jackson-mapped note. Unknown JSON keys are ignored, and id, content and target_name fill the
 * three fields. The two-argument constructor builds a note locally with no target name. It is
 * Serializable so it can be carried in extras.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A note of the user: its id, its text and what it was written on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteVo implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("content")
    private String content;
    @JsonProperty("target_name")
    private String targetName;

    public NoteVo() {
    }

    public NoteVo(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTargetName() {
        return targetName;
    }
}
