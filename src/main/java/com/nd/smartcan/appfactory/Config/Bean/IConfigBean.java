/*
 * A read interface over configuration properties, implemented by ConfigBean. Each getter takes a
 * default that is returned when the key is absent.
 */
package com.nd.smartcan.appfactory.Config.Bean;

/**
 * The properties that the app's configuration gives a component, service or page.
 */
public interface IConfigBean {

    String getProperty(String key, String defaultValue);

    int getPropertyInt(String key, int defaultValue);

    boolean getPropertyBool(String key, boolean defaultValue);

    /**
     * The number of items of a group property (a list of item maps).
     */
    int getGroupItemCount(String group);

    /**
     * The map under key in the item at index of a group property (empty when absent).
     */
    java.util.Map<String, Object> getPropertyMap(String group, int index, String key);
}
