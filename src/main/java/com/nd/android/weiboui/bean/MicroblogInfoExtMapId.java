/*
 * Pairs a post with its id for passing between components, written as "mic_id" and "mic_ext_data".
 * Only setters exist, so instances are filled in code and then serialized.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A microblog handed to other components: its id next to its data.
 */
public class MicroblogInfoExtMapId implements Serializable {

    @JsonProperty("mic_id")
    private String micId;

    @JsonProperty("mic_ext_data")
    private MicroblogInfoExt micExtData;

    public void setMicId(String micId) {
        this.micId = micId;
    }

    public void setMicExtData(MicroblogInfoExt micExtData) {
        this.micExtData = micExtData;
    }
}
