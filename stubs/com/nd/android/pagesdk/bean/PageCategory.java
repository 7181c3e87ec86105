// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry.
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One category of a page with its entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageCategory {

    @JsonProperty("items")
    private List<PageCategoryItem> itemInfos;

    public List<PageCategoryItem> getItemInfos() {
        return itemInfos;
    }

    @JsonProperty("name")
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
