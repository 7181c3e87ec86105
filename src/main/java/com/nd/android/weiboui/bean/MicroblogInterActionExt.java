/*
 * Jackson target for one received praise: the post, the praiser's uid and irt_id come from JSON.
 * user is skipped by JSON and left for the caller to set. MicroblogManager gathers uid and the
 * post's author uids into an ObjectExtOption for one batch user look-up.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A praise (or other interaction) on a post, with the post it is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogInterActionExt implements Serializable {

    @JsonProperty("microblog")
    private MicroblogInfoExt microblogInfoExt;

    /** Who praised. */
    @JsonProperty("uid")
    private long uid;

    /** The interaction's place in the list received (the next page starts after it). */
    @JsonProperty("irt_id")
    private long irtId;

    /**
     * Null after parsing; the praiser's details arrive only through setUser.
     */
    @JsonIgnore
    private MicroblogUser user;

    public long getUid() {
        return uid;
    }

    public long getIrtId() {
        return irtId;
    }

    public MicroblogUser getUser() {
        return user;
    }

    public void setUser(MicroblogUser user) {
        this.user = user;
    }

    public MicroblogInfoExt getMicroblogInfoExt() {
        return microblogInfoExt;
    }

    public void setMicroblogInfoExt(MicroblogInfoExt microblogInfoExt) {
        this.microblogInfoExt = microblogInfoExt;
    }
}
