package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * When an alarm reminds; the "type" of the server's strategy picks the subclass.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
        defaultImpl = BaseRemindStrategy.class)
@JsonSubTypes({@JsonSubTypes.Type(value = RemindStrategyTime.class, name = "time")})
public class BaseRemindStrategy implements Serializable {
}
