// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry.
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The message count of a page item, read from the item's msg_url, and whether it shows a tip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemMsg {

    @JsonProperty("msg_count")
    private int msgCount;

    @JsonProperty("has_tip")
    private int hasTip;

    public int getMsgCount() {
        return msgCount;
    }

    public int getHasTip() {
        return hasTip;
    }
}
