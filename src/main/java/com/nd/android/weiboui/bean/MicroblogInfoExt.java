package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;

import java.io.Serializable;

/**
 * A microblog as the weibo screens use it: the post's id with its author filled in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogInfoExt implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("user")
    private MicroblogUser user;

    @JsonProperty("object_count")
    private CmtIrtObjectCounter objectCount = new CmtIrtObjectCounter();

    @JsonProperty("retweet_num")
    private int retweetNum;

    @JsonProperty("favorite_info")
    private FavoriteInfo favoriteInfo = new FavoriteInfo();

    @JsonProperty("use_partition")
    private boolean usePartition;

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

    public FavoriteInfo getFavoriteInfo() {
        return favoriteInfo;
    }

    /** Whether the post belongs to a topic partition (whose top posts are marked read on a tap). */
    public boolean isUsePartition() {
        return usePartition;
    }
}
