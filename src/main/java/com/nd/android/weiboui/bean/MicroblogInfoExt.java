/*
 * Carries one post in three roles. Jackson maps the service's JSON onto the @JsonProperty fields
 * and ignores unknown keys, and ORMLite stores the @DatabaseField columns in the local cache
 * table. The @JsonIgnore fields hold what the screens attach afterwards: the root post, the parsed
 * images, the drawn text and the local draft data. Fields that are neither columns nor JSON are
 * null after a load from the cache or the service until a caller sets them. Fields that are JSON
 * but not columns (user, usePartition, object_count) are lost when a post is read back from the
 * cache.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.user.MicroblogScope;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A microblog as the weibo screens use it: the post's id with its author filled in, its counters,
 * its repost count, whether it was shown from a topic partition, and the current user's favourite;
 * its media (audio and video ids, the images, the "addition" JSON text with their sizes and lengths),
 * and for a post still on the device, what was written. Its server id (mid) is 0 or less while the
 * post is only on the device. Posts are cached on the device in table tb_weibo_info. A repost has a root post, whose state the root status tells (0 none,
 * 1 normal, 2 deleted by its author, 3 shielded).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "tb_weibo_info")
public class MicroblogInfoExt implements Serializable {

    /** The row of the local cache (a post is kept once for each list it was loaded in). */
    @JsonIgnore
    @DatabaseField(generatedId = true, columnName = "_id")
    private long rowId;

    /** Who was signed in when the post was cached. */
    @JsonIgnore
    @DatabaseField(columnName = "weibo_cur_uid")
    private long curUid;

    /** The list (branch) the post was cached for. */
    @JsonIgnore
    @DatabaseField(columnName = "weibo_request_from")
    private int requestFrom;

    @JsonProperty("scope_extend")
    @DatabaseField(columnName = "scope_extend")
    private String scopeExtend;

    /** When the post was made, in milliseconds (a post still on the device: when it was written). */
    @JsonIgnore
    @DatabaseField(columnName = "long_timestamp")
    private long lTimestamp;

    @JsonIgnore
    @DatabaseField(columnName = "org_id")
    private String orgId;

    @JsonIgnore
    @DatabaseField(columnName = "weibo_vorg_id")
    private String vorgId;

    public void setCurUid(long curUid) {
        this.curUid = curUid;
    }

    public void setRequestFrom(int requestFrom) {
        this.requestFrom = requestFrom;
    }

    /** Whether the post was written to the public square (scope type "0"). */
    public boolean isPublicScope() {
        // Calling equals on the literal rather than on scopeType keeps a null scope type false
        // instead of throwing.
        return "0".equals(scopeType);
    }

    /** Whether the post was written to a circle (scope type "1"; a guess). */
    public boolean isCircleScope() {
        return "1".equals(scopeType);
    }

    /**
     * The string id the screens use, kept apart from the numeric mid below; both are JSON keys and
     * cache columns.
     */
    @DatabaseField(columnName = "id")
    @JsonProperty("id")
    private String id;

    /**
     * From JSON only and not a column, so a post read back from the cache has no user until
     * setUser is called.
     */
    @JsonProperty("user")
    private MicroblogUser user;

    @DatabaseField(columnName = "retweet_num")
    @JsonProperty("retweet_num")
    private int retweetNum;

    /**
     * Not a column either, so a post read back from the cache reports false.
     */
    @JsonProperty("use_partition")
    private boolean usePartition;

    /**
     * Starts as an empty counter, so a post built without "object_count" still has a counter
     * object; JSON may replace it, and it is not cached.
     */
    @JsonProperty("object_count")
    private CmtIrtObjectCounter objectCount = new CmtIrtObjectCounter();

    /**
     * Ignored by JSON and not cached, so each new instance starts with its own fresh FavoriteInfo,
     * and no setter replaces it.
     */
    @JsonIgnore
    private FavoriteInfo favoriteInfo = new FavoriteInfo();

    /** In the list of posts that name the user: the mention's place (the next page starts after it). */
    @JsonProperty("irt_id")
    private long irtId;

    /** The states of a post (values as the weibo service sends them; a guess). */
    public enum MicroblogState {
        /**
         * Each constant carries an int, and getState(int) maps an int back to its constant.
         */
        UNKNOWN(-1), NORMAL(0), AUTHOR_DELETE(1), ADMIN_DELETE(2), SYSTEM_SHIELD(3), CHECK_PENDING(4);

        private final int state;

        MicroblogState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        /** The state of value state; UNKNOWN for a value the service does not send. */
        public static MicroblogState getState(int state) {
            // Linear scan over the six constants. For example, 2 gives ADMIN_DELETE, while 7 or -5
            // falls through to UNKNOWN; -1 also yields UNKNOWN, because that is UNKNOWN's own
            // value.
            for (MicroblogState value : values()) {
                if (value.state == state) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    @DatabaseField(columnName = "mid")
    @JsonProperty("mid")
    private long mid;

    @DatabaseField(columnName = "content")
    @JsonProperty("content")
    private String content;

    @DatabaseField(columnName = "article")
    @JsonProperty("article")
    private String article;

    @DatabaseField(columnName = "truncated")
    @JsonProperty("truncated")
    private boolean truncated;

    @DatabaseField(columnName = "status")
    @JsonProperty("status")
    private int status;

    @DatabaseField(columnName = "root_status")
    @JsonProperty("root_status")
    private int rootStatus;

    /**
     * The root post of a repost, set by the caller; it is neither JSON nor cached, so only
     * rootStatus survives a reload from the cache.
     */
    @JsonIgnore
    private MicroblogInfoExt microblogRootExt;

    @DatabaseField(columnName = "scope_type")
    @JsonProperty("scope_type")
    private String scopeType;

    @DatabaseField(columnName = "scope_id")
    @JsonProperty("scope_id")
    private String scopeId;

    /** The words as shown: emotions drawn, mentions, topics and links clickable. */
    @JsonIgnore
    private transient SpannableString contentSS;

    public String getScopeType() {
        return scopeType;
    }

    /** The list (scope) the post was written to. */
    public MicroblogScope createMicroblogScope() {
        // Builds a new object on each call, copying the two scope fields; changing the returned
        // scope does not change the post.
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = scopeType;
        scope.scopeId = scopeId;
        return scope;
    }

    public SpannableString getContentSS() {
        return contentSS;
    }

    public void setContentSS(SpannableString contentSS) {
        this.contentSS = contentSS;
    }

    public long getMid() {
        return mid;
    }

    public String getContent() {
        return content;
    }

    public String getArticle() {
        return article;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRootStatus() {
        return rootStatus;
    }

    public MicroblogInfoExt getMicroblogRootExt() {
        return microblogRootExt;
    }

    public void setMicroblogRootExt(MicroblogInfoExt microblogRootExt) {
        this.microblogRootExt = microblogRootExt;
    }

    /**
     * Stored as a column; MicroblogManager's addUsers reads it through getUid to gather authors
     * for the batch user look-up.
     */
    @DatabaseField(columnName = "uid")
    @JsonProperty("uid")
    private long uid;

    @DatabaseField(columnName = "vote_id")
    @JsonProperty("vote_id")
    private String voteId;

    /** The author's uid. */
    public long getUid() {
        return uid;
    }

    public String getVoteId() {
        return voteId;
    }

    /** The post's image ids, comma separated. */
    @DatabaseField(columnName = "image")
    @JsonProperty("image")
    private String image;

    public String getImage() {
        return image;
    }

    @DatabaseField(columnName = "audio")
    @JsonProperty("audio")
    private String audioId;

    @DatabaseField(columnName = "video")
    @JsonProperty("video")
    private String videoId;

    /**
     * Raw JSON text kept as received; SharedLinkInfo parses its "share" object again on every
     * call.
     */
    @DatabaseField(columnName = "addition")
    @JsonProperty("addition")
    private String addition;

    /**
     * Neither JSON nor cached, so it stays null until setMicroblogImages is called.
     */
    @JsonIgnore
    private ArrayList<MicroblogImage> microblogImages;

    /**
     * Neither JSON nor cached, so it is null for any post that came from the service or from the
     * cache.
     */
    @JsonIgnore
    private PostParam postParam;

    public String getAudioId() {
        return audioId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getAddition() {
        return addition;
    }

    public ArrayList<MicroblogImage> getMicroblogImages() {
        return microblogImages;
    }

    public void setMicroblogImages(ArrayList<MicroblogImage> microblogImages) {
        this.microblogImages = microblogImages;
    }

    public PostParam getPostParam() {
        return postParam;
    }

    public void setPostParam(PostParam postParam) {
        this.postParam = postParam;
    }

    public void setUsePartition(boolean usePartition) {
        this.usePartition = usePartition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MicroblogUser getUser() {
        return user;
    }

    public void setUser(MicroblogUser user) {
        this.user = user;
    }

    /** Its comment and praise counts. */
    public CmtIrtObjectCounter getObjectCount() {
        return objectCount;
    }

    public int getRetweetNum() {
        return retweetNum;
    }

    public void setRetweetNum(int retweetNum) {
        this.retweetNum = retweetNum;
    }

    public long getIrtId() {
        return irtId;
    }

    public FavoriteInfo getFavoriteInfo() {
        return favoriteInfo;
    }

    /** Whether the post belongs to a topic partition (whose top posts are marked read on a tap). */
    public boolean isUsePartition() {
        return usePartition;
    }
}
