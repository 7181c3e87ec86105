/*
 * An immutable value for one settings row. The three strings are fixed in the constructor and only
 * read back, so each is exactly what was given, null included.
 */
package com.nd.setting.ui.bean;

/**
 * One configured row of the settings screen: its title, the event it triggers and the page it opens.
 */
public class ConfigItem {

    private final String name;
    private final String event;
    private final String url;

    public ConfigItem(String name, String event, String url) {
        this.name = name;
        this.event = event;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}
