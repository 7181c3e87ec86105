// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry.
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One item of a page header: a name with its value, an icon, and the address it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageHeaderItem {

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private String value;

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("address")
    private String address;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public String getAddress() {
        return address;
    }
}
