/*
 * Decoded by Jackson from one modul_settings entry; there are no setters, so the values stay as
 * decoded.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether a module of the course platform (by its code, e.g. classmate) is on for the course.
 */
public class ModulSettingVo implements Serializable {

    @JsonProperty("modul_code")
    private String modulCode;
    /**
     * False when missing, so an absent key reads as disabled.
     */
    @JsonProperty("enabled")
    private boolean enabled;

    public String getModulCode() {
        return modulCode;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
