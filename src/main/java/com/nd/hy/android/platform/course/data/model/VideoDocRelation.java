/*
 * Jackson-bound link between one video id and one document id. It carries a list of DocRelation
 * entries, each pairing a duration with a page number.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class VideoDocRelation {


    public VideoDocRelation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private Integer videoId;

    @JsonProperty
    private Integer documentId;

    /**
     * Typed, so Jackson binds each element to a DocRelation. A missing key leaves null rather than
     * an empty list, so callers iterating it must check.
     */
    @JsonProperty
    private List<DocRelation> relations;

    public Integer getVideoId() {
        return videoId;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public List<DocRelation> getRelations() {
        return relations;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public void setRelations(List<DocRelation> relations) {
        this.relations = relations;
    }


}
