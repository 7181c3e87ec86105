/*
 * Wraps the module_settings array as a list of EleMyStudySetting, one per menu entry.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/**
 * The modules (Q&A, rank, voucher, note, wrong questions) the project turns on for my-study.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleModuleSettings implements Serializable {

    /**
     * Null when the key is missing, so check it before iterating; each entry's status tells
     * whether that entry is on.
     */
    @JsonProperty("module_settings")
    private List<EleMyStudySetting> module_settings;

    public List<EleMyStudySetting> getModule_settings() {
        return module_settings;
    }

    public void setModule_settings(List<EleMyStudySetting> module_settings) {
        this.module_settings = module_settings;
    }
}
