// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A report of a comment (its type and a description), as it is posted to the comment service.
 */
public class CmtIrtPostReportComment {

    @JsonProperty("biz_type")
    private String bizType;

    @JsonProperty("comment_id")
    private String commentId;

    @JsonProperty("type")
    private int type;

    @JsonProperty("desc")
    private String desc;

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
