// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry.
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A configurable page: its categories of entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageInfo {

    @JsonProperty("categories")
    private List<PageCategory> categories;

    public List<PageCategory> getCategories() {
        return categories;
    }

    @JsonProperty("title")
    private String pageTitle;

    public String getPageTitle() {
        return pageTitle;
    }
}
