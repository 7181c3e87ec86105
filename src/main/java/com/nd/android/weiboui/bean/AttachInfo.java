/*
 * Serializable attachment record. uri and ext are fixed when it is made, while type and the size,
 * duration, dimension and thumbnail fields are public for callers to fill.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * One attachment of a post: its type (0 image, 1 audio, 2 video), where it is (a local path or the
 * content service's id), the image's extension, and the sizes and lengths the screens show.
 */
public class AttachInfo implements Serializable {

    public int type;
    public int duration;
    public int size;
    public int width;
    public int height;
    public String videoThumbUri;

    private final String uri;
    private final String ext;

    /**
     * Leaves ext null.
     */
    public AttachInfo(int type, String uri) {
        this(type, uri, null);
    }

    public AttachInfo(int type, String uri, String ext) {
        this.type = type;
        this.uri = uri;
        this.ext = ext;
    }

    public String getUri() {
        return uri;
    }

    public String getExt() {
        return ext;
    }
}
