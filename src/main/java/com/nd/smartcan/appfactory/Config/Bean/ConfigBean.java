package com.nd.smartcan.appfactory.Config.Bean;

import java.util.Map;

/**
 * An IConfigBean over the "properties" map of a generated configuration entry.
 */
public class ConfigBean implements IConfigBean {

    private final Map<String, Object> mProperties;

    public ConfigBean(Map<String, Object> properties) {
        mProperties = properties;
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        Object value = mProperties == null ? null : mProperties.get(key);
        return value == null ? defaultValue : value.toString();
    }

    @Override
    public int getPropertyInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getProperty(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
