/*
 * Plain serializable holder of three properties. When Jackson fills MicroblogInfoExt's "user", it
 * matches keys by the property names uid, nickname and userName taken from these accessors.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * The author of a microblog as the weibo screens show it: uid, nickname and user name.
 */
public class MicroblogUser implements Serializable {

    private long uid;
    private String nickname;
    private String userName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
