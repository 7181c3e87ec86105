/*
 * Read-only answer model of the video request: Jackson sets the annotated fields and callers only
 * read them through the getters.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * A video resource: its files, subtitles and the ids of the document and word bank linked to it
 * (0 when none), filled by Jackson from JSON.
 */
public class VideoResource {

    public VideoResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private List<VideoFileItem> files;

    @JsonProperty
    private List<SubtitleItem> subtitles;

    /**
     * Integer, so an absent key reads as null, which callers must tell apart from the 0 that means
     * no linked document; the same holds for linkWordId.
     */
    @JsonProperty
    private Integer linkDocumentId;

    @JsonProperty
    private Integer linkWordId;

    public List<VideoFileItem> getFiles() {
        return files;
    }

    public List<SubtitleItem> getSubtitles() {
        return subtitles;
    }

    public Integer getLinkDocumentId() {
        return linkDocumentId;
    }

    public Integer getLinkWordId() {
        return linkWordId;
    }
}
