/*
 * Typed reads over one properties map taken from the generated configuration; a null map is
 * allowed and acts as empty. getProperty turns any value into a string, the int and bool readers
 * parse that string, and the group readers expect a list of item maps. Absent or mistyped data
 * never throws; it gives the caller's default, zero, false or an empty map instead.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import java.util.Map;

/**
 * An IConfigBean over the "properties" map of a generated configuration entry.
 */
public class ConfigBean implements IConfigBean {

    private final Map<String, Object> mProperties;

    public ConfigBean(Map<String, Object> properties) {
        // Keeps the given map itself, so later changes to it show through.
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
            // A missing key gives parseInt(null), which throws NumberFormatException and so also
            // returns the default; "12" gives 12, while "1.5" gives the default.
            return Integer.parseInt(getProperty(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getPropertyBool(String key, boolean defaultValue) {
        String value = getProperty(key, null);
        // Any text other than "true" in any case gives false, not the default: "yes" gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public int getGroupItemCount(String group) {
        Object items = mProperties == null ? null : mProperties.get(group);
        // A missing group, or one that is not a list, counts as zero items.
        return items instanceof java.util.List ? ((java.util.List<?>) items).size() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> getPropertyMap(String group, int index, String key) {
        Object items = mProperties == null ? null : mProperties.get(group);
        // An index out of range, a group that is not a list, an item that is not a map or a value
        // that is not a map all give a new empty map.
        if (items instanceof java.util.List && index >= 0 && index < ((java.util.List<?>) items).size()) {
            Object item = ((java.util.List<?>) items).get(index);
            Object value = item instanceof Map ? ((Map<String, Object>) item).get(key) : null;
            if (value instanceof Map) {
                return (Map<String, Object>) value;
            }
        }
        return new java.util.HashMap<String, Object>();
    }
}
