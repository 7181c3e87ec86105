// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The counters of one object (a post): comments, praises and whether the current user praised it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtObjectCounter implements Serializable {

    @JsonProperty("object_id")
    private String objectId;
    @JsonProperty("comment")
    private int comment;
    @JsonProperty("praise")
    private int praise;
    @JsonProperty("is_praised")
    private boolean praised;

    public String getObjectId() {
        return objectId;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
