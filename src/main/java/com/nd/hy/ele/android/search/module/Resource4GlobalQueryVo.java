/*
 * Holds the JSON body that ClientApi.querySearchResult posts, each field under its snake_case key.
 * The constructor fixes page, keyword and size. unitTypes and queryExtra stay null until their
 * setters are called, so set them before the body is handed to the call.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of a global resource search: keyword, page, page size, the unit types searched and the
 * query extra.
 */
public class Resource4GlobalQueryVo {

    @JsonProperty("page")
    private int page;
    @JsonProperty("keyword")
    private String keyword;
    @JsonProperty("size")
    private int size;
    @JsonProperty("unit_types")
    private List<String> unitTypes;
    @JsonProperty("query_extra")
    private QueryExtra queryExtra;

    public Resource4GlobalQueryVo(int page, String keyword, int size) {
        this.page = page;
        this.keyword = keyword;
        this.size = size;
    }

    public void setUnitTypes(List<String> unitTypes) {
        this.unitTypes = unitTypes;
    }

    public void setQueryExtra(QueryExtra queryExtra) {
        this.queryExtra = queryExtra;
    }
}
