/*
 * Jackson maps the service's image fields onto this bean and skips unknown ones. Album and Photo
 * carry it through Java serialization when they go into parcels.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An image file in the content service: its dentry:// source, hash, type and size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image implements Serializable {

    /**
     * The content-service source as sent; it is not turned into a download address here.
     */
    @JsonProperty("src")
    private String src;

    /**
     * Kept as sent; nothing here checks files against it.
     */
    @JsonProperty("md5")
    private String md5;

    @JsonProperty("mime")
    private String mime;

    /**
     * Zero when the JSON has no width; the same holds for height.
     */
    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    /**
     * A long, so files past Integer.MAX_VALUE bytes fit.
     */
    @JsonProperty("size")
    private long size;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Where the album sync keeps this image's file and its thumbnail on the device (not sent). */
    @JsonIgnore
    private String syncLocalPath;

    /**
     * Like syncLocalPath, ignored by Jackson but not transient, so both paths still travel when
     * the image is serialized into a parcel.
     */
    @JsonIgnore
    private String syncThumbLocalPath;

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public String getSyncThumbLocalPath() {
        return syncThumbLocalPath;
    }

    public void setSyncThumbLocalPath(String syncThumbLocalPath) {
        this.syncThumbLocalPath = syncThumbLocalPath;
    }
}
