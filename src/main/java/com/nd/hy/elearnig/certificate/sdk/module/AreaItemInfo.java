package com.nd.hy.elearnig.certificate.sdk.module;

import java.io.Serializable;

/**
 * An area a user can pick: its code and its name.
 */
public class AreaItemInfo implements Serializable {

    private String key;
    private String value;

    public AreaItemInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The area's name, as the picker shows it. */
    public String getValue() {
        return value;
    }
}
