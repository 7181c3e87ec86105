/*
 * Holds the event-name constant, whose value equals its field name.
 */
package com.nd.vrstore.vrplayersdk.consts;

/**
 * 用于定义事件名
 */
public class EventName {
    public static final String EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED = "EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED";
}
