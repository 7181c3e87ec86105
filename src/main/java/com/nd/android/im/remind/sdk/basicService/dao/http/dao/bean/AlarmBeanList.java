/*
 * Wraps the items array of a list reply. Jackson skips other keys, and getAlarms is null when
 * items is missing, which DataConverter accepts.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of alarms from the alarm server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmBeanList {
    @JsonProperty("items")
    private List<AlarmBean> alarms;

    public List<AlarmBean> getAlarms() {
        return alarms;
    }
}
