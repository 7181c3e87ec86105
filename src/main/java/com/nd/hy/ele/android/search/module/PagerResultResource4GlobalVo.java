/*
 * Page wrapper read by Jackson. count and items come straight from the JSON with no check that
 * they agree, and a missing items field leaves the list null.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of global search results.
 */
public class PagerResultResource4GlobalVo {

    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<Resource4GlobalVo> items;

    public int getCount() {
        return count;
    }

    public List<Resource4GlobalVo> getItems() {
        return items;
    }
}
