/*
 * Jackson target for a page of praises: "items" fills the list and other keys are dropped. A
 * missing array leaves the list null, which MicroblogManager checks before walking it.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of praises received.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogInterActionExtList implements Serializable {

    @JsonProperty("items")
    private List<MicroblogInterActionExt> items;

    public List<MicroblogInterActionExt> getItems() {
        return items;
    }
}
