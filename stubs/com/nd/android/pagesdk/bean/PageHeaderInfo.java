// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry.
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The header of a user's page: its items, and whether the signature is shown (read from which realm) or a
 * fixed sign text instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageHeaderInfo {

    @JsonProperty("items")
    private List<PageHeaderItem> items;

    @JsonProperty("show_sign")
    private boolean showSign;

    @JsonProperty("sign_realm")
    private String signRealm;

    @JsonProperty("sign_text")
    private String signText;

    public List<PageHeaderItem> getItems() {
        return items;
    }

    public boolean isShowSign() {
        return showSign;
    }

    public String getSignRealm() {
        return signRealm;
    }

    public String getSignText() {
        return signText;
    }
}
