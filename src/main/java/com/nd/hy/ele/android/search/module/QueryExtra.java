/*
 * Request payload whose one field is sent as app_type. It stays null until setAppType is called.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra query data sent with a search: which client asks.
 */
public class QueryExtra {

    @JsonProperty("app_type")
    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
