/*
 * Jackson model that keeps only the title. All other fields of the entry are dropped by
 * ignoreUnknown, and a missing title stays null.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A catalog entry of a search result that matched the keyword; the result line shows its title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogContentsItem implements Serializable {

    @JsonProperty("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
