/*
 * Holds a media node's question ids, last answers and serial id, bound from the "questions",
 * "answers" and "serial_id" JSON keys. It has only getters, so values come solely from
 * deserialization and either list reads null when its key is missing.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.util.List;

/**
 * 获取视频音频节点信息
 */
public class VideoInfoWrapper {

    @JsonProperty("answers")
    private List<LastAnswer> lastAnswers;

    @JsonProperty("questions")
    private List<QuestionId> questionList;

    @JsonProperty("serial_id")
    private String serialId;

    public VideoInfoWrapper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<QuestionId> getQuestionList() {
        return questionList;
    }

    public List<LastAnswer> getLastAnswers() {
        return lastAnswers;
    }

    public String getSerialId() {
        return serialId;
    }

}
