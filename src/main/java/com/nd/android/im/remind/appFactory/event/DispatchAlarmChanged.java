/*
 * Jackson fills it from the snake_case keys biz_code, alarm_id and status. Unknown keys are
 * skipped, a missing key leaves its field null, and there are no setters.
 */
package com.nd.android.im.remind.appFactory.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The notice that an alarm changed, as the update_alarm event carries it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchAlarmChanged {
    @JsonProperty("biz_code")
    private String bizCode;
    @JsonProperty("alarm_id")
    private String alarmID;
    @JsonProperty("status")
    private String status;

    public String getBizCode() {
        return bizCode;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public String getStatus() {
        return status;
    }
}
