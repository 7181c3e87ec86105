/*
 * Jackson reads it from the server's snake_case JSON. Unknown keys are skipped, missing strings
 * and lists stay null, and missing numbers stay 0. The getters hand out the stored lists
 * themselves, so a caller's change to a list changes the bean.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;

import java.io.Serializable;
import java.util.List;

/**
 * An alarm as the alarm server gives it; times are in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmBean implements Serializable {
    @JsonProperty("biz_code")
    private String bizCode;
    @JsonProperty("alarm_id")
    private String alarmID;
    @JsonProperty("remind_id")
    private String remindID;
    @JsonProperty("title")
    private String title;
    /**
     * DataConverter compares this value, ignoring case, to choose the alarm class.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("sender")
    private long sender;
    @JsonProperty("receiver")
    private long receiver;
    @JsonProperty("create_time")
    private long createTime;
    @JsonProperty("remind_time")
    private long remindTime;
    @JsonProperty("update_time")
    private long updateTime;
    @JsonProperty("remind_type")
    private List<String> remindType;
    /**
     * Each item is decoded as an AlarmContentText and keeps its type and text.
     */
    @JsonProperty("content_text")
    private List<AlarmContentText> contentText;
    /**
     * BaseAlarmContent has no type mapping, so every item here is decoded as BaseAlarmContent and
     * keeps only its type.
     */
    @JsonProperty("content_others")
    private List<BaseAlarmContent> contentOthers;
    /**
     * Each item's type picks its class: time gives RemindStrategyTime, and any other value gives a
     * plain BaseRemindStrategy.
     */
    @JsonProperty("strategies")
    private List<BaseRemindStrategy> strategies;

    public String getBizCode() {
        return bizCode;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public String getRemindID() {
        return remindID;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public long getSender() {
        return sender;
    }

    public long getReceiver() {
        return receiver;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<String> getRemindType() {
        return remindType;
    }

    public List<AlarmContentText> getContentText() {
        return contentText;
    }

    public List<BaseAlarmContent> getContentOthers() {
        return contentOthers;
    }

    public List<BaseRemindStrategy> getStrategies() {
        return strategies;
    }
}
