/*
 * Holds one image of a post as plain serializable state: setters fill the id, extension and pixel
 * size. The original-size address is not stored; it is derived from the id on each call.
 */
package com.nd.android.weiboui.bean;

import com.nd.smartcan.content.CsManager;

import java.io.Serializable;

/**
 * One image of a post: its content-service id, its extension and its size in pixels (0 x 0 when the
 * post carries no size).
 */
public class MicroblogImage implements Serializable {

    /**
     * The content-service id, and the only field the original-size address is built from.
     */
    private String id;
    private String imageExt;
    private int imageWidth;
    private int imageHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The address of the image at its original size. */
    public String getImageOriginal() {
        // Computed from id on every call, so it follows any later setId; when no id was set,
        // CsManager receives null.
        return CsManager.getDownCsUrlByRangeDen(id);
    }

    public String getImageExt() {
        return imageExt;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
