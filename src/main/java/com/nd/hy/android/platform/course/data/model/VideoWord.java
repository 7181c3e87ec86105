/*
 * Jackson-bound link between a video id and a word id, with a list of WordRelation entries. The
 * JSON key is "relations", matching the field name, while the accessors are named getWordRelations
 * and setWordRelations.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class VideoWord {


    public VideoWord() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private Integer videoId;

    @JsonProperty
    private Integer wordId;

    /**
     * The field is annotated, so reading JSON fills it from the key "relations". A missing key
     * leaves null.
     */
    @JsonProperty
    private List<WordRelation> relations;

    public Integer getVideoId() {
        return videoId;
    }

    public Integer getWordId() {
        return wordId;
    }

    public List<WordRelation> getWordRelations() {
        return relations;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public void setWordId(Integer wordId) {
        this.wordId = wordId;
    }

    public void setWordRelations(List<WordRelation> wordRelations) {
        this.relations = wordRelations;
    }

}
