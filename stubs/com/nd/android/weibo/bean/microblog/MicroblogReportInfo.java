// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A report of a post as the weibo service keeps it: what was reported, why, and the report's id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogReportInfo implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("object_id")
    private String objectId;
    @JsonProperty("type")
    private int type;
    @JsonProperty("content")
    private String content;

    public MicroblogReportInfo() {
    }

    public MicroblogReportInfo(String objectId, int type, String content) {
        this.objectId = objectId;
        this.type = type;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
