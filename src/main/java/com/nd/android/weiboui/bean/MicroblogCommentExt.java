/*
 * Jackson-mapped comment record: JSON fields are read into private fields, and unknown fields are
 * ignored. The ignored fields hold what the screens add later: the commenter's user and the styled
 * texts. Only the user, the post and the styled texts have setters; the rest come from JSON alone.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A comment on a post as the weibo screens use it: its words, the post it is on (object id, and the
 * post itself once loaded) with that post's list (scope), and the words as shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogCommentExt implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("content")
    private String content;

    /**
     * Id of the commented object, present even when the post itself is not carried.
     */
    @JsonProperty("object_id")
    private String objectId;

    @JsonProperty("scope_type")
    private String scopeType;

    @JsonProperty("scope_id")
    private String scopeId;

    /** The post commented on, when the list of comments carries it. */
    @JsonProperty("microblog")
    private MicroblogInfoExt microblogInfoExt;

    /** The commenter. */
    @JsonProperty("uid")
    private long uid;

    /** The comment's place in the list of comments received (the next page starts after it). */
    @JsonProperty("cmt_id")
    private long cmtId;

    /**
     * Set after loading by MicroblogListUpdater from a users lookup. It stays null until then, and
     * the comment adapter shows the uid instead.
     */
    @JsonIgnore
    private MicroblogUser user;

    /**
     * Transient and ignored by JSON, so the styled text is lost when the object is serialized and
     * must be set again afterwards. sourceToSS below behaves the same way.
     */
    @JsonIgnore
    private transient SpannableString contentSS;

    @JsonIgnore
    private transient SpannableString sourceToSS;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getScopeType() {
        return scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public long getUid() {
        return uid;
    }

    public long getCmtId() {
        return cmtId;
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

    public SpannableString getContentSS() {
        return contentSS;
    }

    public void setContentSS(SpannableString contentSS) {
        this.contentSS = contentSS;
    }

    /** The post commented on, as shown under the comment. */
    public SpannableString getSourceToSS() {
        return sourceToSS;
    }

    public void setSourceToSS(SpannableString sourceToSS) {
        this.sourceToSS = sourceToSS;
    }
}
