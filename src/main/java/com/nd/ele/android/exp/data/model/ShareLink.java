/*
 * Jackson model of a share's two target links, read from web_link and cmp_link. Either link is
 * null when its field is missing, and unknown fields are ignored.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The links a share points at: a web page and the component page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareLink implements Serializable {
    @JsonProperty("web_link")
    private String webLink;
    @JsonProperty("cmp_link")
    private String cmpLink;

    public String getWebLink() {
        return webLink;
    }

    public String getCmpLink() {
        return cmpLink;
    }
}
