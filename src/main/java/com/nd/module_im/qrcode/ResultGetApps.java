/*
 * Jackson binding of the app list: only items is read, and unknown JSON fields are skipped instead
 * of failing.
 */
package com.nd.module_im.qrcode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * The apps of a QR-code login channel, as the channel service lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetApps {

    /**
     * Each app is a raw map of its JSON fields; the list stays null when the response has no
     * items.
     */
    private List<Map<String, Object>> items;

    public List<Map<String, Object>> getItems() {
        return items;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }
}
