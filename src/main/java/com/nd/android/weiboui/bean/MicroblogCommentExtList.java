/*
 * Jackson wrapper for a page of comments. items stays null when the JSON lacks it, and unknown
 * fields are ignored.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments received.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogCommentExtList implements Serializable {

    @JsonProperty("items")
    private List<MicroblogCommentExt> items;

    public List<MicroblogCommentExt> getItems() {
        return items;
    }
}
