/*
 * Jackson maps the JSON "items" array into this list and skips unknown fields; items stays null
 * when the field is absent.
 */
package com.nd.vrstore.vrplayersdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The server's list of VR players (one per device type and version).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VrPlayerDataList {

    @JsonProperty("items")
    private List<VrPlayerInfo> items;

    public List<VrPlayerInfo> getItems() {
        return items;
    }
}
