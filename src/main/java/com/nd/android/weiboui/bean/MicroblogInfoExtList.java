/*
 * Jackson target for one page of posts: the "items" array becomes the list and other keys are
 * ignored. A reply without "items" leaves the list null, which MicroblogManager checks before
 * walking it.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of microblogs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogInfoExtList implements Serializable {

    @JsonProperty("items")
    private List<MicroblogInfoExt> items;

    public List<MicroblogInfoExt> getItems() {
        return items;
    }

    public void setItems(List<MicroblogInfoExt> items) {
        this.items = items;
    }
}
