// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A new comment on an object, as it is posted to the comment service.
 */
public class CmtIrtPostComment {

    @JsonProperty("object_id")
    private String objectId;

    @JsonProperty("content")
    private String content;

    @JsonProperty("biz_type")
    private String bizType;

    @JsonProperty("object_type")
    private String objectType;

    @JsonProperty("object_uid")
    private long objectUid;

    @JsonProperty("client_type")
    private String clientType;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectUid(long objectUid) {
        this.objectUid = objectUid;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
