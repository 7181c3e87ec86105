/*
 * Holds one subtitle of a video as a value object that Jackson fills from JSON through the
 * @JsonProperty fields, with a getter and a setter for each field. VideoResourceV2 keeps these
 * objects in its subtitle list, where one entry can be flagged as the default.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 字幕对象
 */
@Deprecated
public class SubtitleItemV2 {

    /**
     * 字幕是否为默认
     */
    @JsonProperty
    private boolean isDefault;

    /**
     * 字幕别名
     */
    @JsonProperty
    private String title;

    /**
     * 字幕资源对应的id
     */
    @JsonProperty
    private Integer storeObjectId;

    /**
     * 字幕文件大小
     */
    @JsonProperty
    private Integer size;

    /**
     * 字幕文件地址
     */
    @JsonProperty
    private String url;

    /**
     * No-argument constructor, so Jackson can create the object before it sets the fields.
     */
    public SubtitleItemV2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boxed Integer: when the JSON has no storeObjectId, this returns null, and unboxing it
     * without a check throws NullPointerException.
     */
    public Integer getStoreObjectId() {
        return storeObjectId;
    }

    /**
     * Also boxed, so it can be null.
     */
    public Integer getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStoreObjectId(Integer storeObjectId) {
        this.storeObjectId = storeObjectId;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
