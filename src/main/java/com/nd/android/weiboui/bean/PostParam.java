package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.user.MicroblogScope;

import java.io.Serializable;

/**
 * A post being written and sent: when it was made on this device (its local id) and where it goes.
 */
public class PostParam implements Serializable {

    private long localCreateAt;
    private MicroblogScope scope;

    public long getLocalCreateAt() {
        return localCreateAt;
    }

    public MicroblogScope getScope() {
        return scope;
    }
}
