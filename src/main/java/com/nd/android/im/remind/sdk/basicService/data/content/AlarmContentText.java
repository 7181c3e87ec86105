/*
 * A text piece of alarm content: it inherits the type field and adds text. Both are read by
 * Jackson and can be set, and unknown keys are ignored.
 */
package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The text of an alarm.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmContentText extends BaseAlarmContent {
    @JsonProperty("text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
