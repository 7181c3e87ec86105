package com.nd.smartcan.appfactory.Config.Bean;

/**
 * The properties that the app's configuration gives a component, service or page.
 */
public interface IConfigBean {

    String getProperty(String key, String defaultValue);

    int getPropertyInt(String key, int defaultValue);
}
