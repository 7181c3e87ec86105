package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * A praise (or other interaction) on a post, with the post it is on.
 */
public class MicroblogInterActionExt implements Serializable {

    private MicroblogInfoExt microblogInfoExt;

    public MicroblogInfoExt getMicroblogInfoExt() {
        return microblogInfoExt;
    }

    public void setMicroblogInfoExt(MicroblogInfoExt microblogInfoExt) {
        this.microblogInfoExt = microblogInfoExt;
    }
}
