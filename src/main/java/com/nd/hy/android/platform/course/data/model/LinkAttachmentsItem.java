/*
 * Jackson-bound attachment entry with an alias, size, store object id and URL. DocumentResource
 * declares its attachments as a raw List, so Jackson does not produce this type when it reads that
 * field.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class LinkAttachmentsItem {


    public LinkAttachmentsItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private String alias;

    /**
     * Boxed like storeObjectId, so an absent key gives null and unboxing it throws
     * NullPointerException.
     */
    @JsonProperty
    private Integer size;

    @JsonProperty
    private Integer storeObjectId;

    @JsonProperty
    private String url;



    public String getAlias() {
        return alias;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getStoreObjectId() {
        return storeObjectId;
    }

    public String getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStoreObjectId(Integer storeObjectId) {
        this.storeObjectId = storeObjectId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
