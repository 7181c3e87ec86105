/*
 * Carries the local draft state that MicroblogInfoExt keeps in its postParam field. That field is
 * neither JSON nor cached, so this object lives only in memory or in Java serialization of the
 * post. Every field is null or 0 until set, so callers must check the attachments and the path
 * list for null.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.user.MicroblogScope;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post being written on the device: when it was made locally, the list it goes to and its
 * attachments (audio, video, local image paths).
 */
public class PostParam implements Serializable {

    /**
     * Stays 0 until setLocalCreateAt is called.
     */
    private long localCreateAt;
    private MicroblogScope scope;
    private AttachInfo audioInfo;
    private AttachInfo videoInfo;
    /**
     * Paths on the device, not the content-service ids that MicroblogInfoExt keeps in its image
     * field.
     */
    private ArrayList<String> localImgPathList;

    public AttachInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AttachInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public AttachInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(AttachInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ArrayList<String> getLocalImgPathList() {
        return localImgPathList;
    }

    public void setLocalImgPathList(ArrayList<String> localImgPathList) {
        this.localImgPathList = localImgPathList;
    }

    public long getLocalCreateAt() {
        return localCreateAt;
    }

    public void setLocalCreateAt(long localCreateAt) {
        this.localCreateAt = localCreateAt;
    }

    public MicroblogScope getScope() {
        return scope;
    }

    public void setScope(MicroblogScope scope) {
        this.scope = scope;
    }
}
