/*
 * Looks up an IM setting in the app factory's configuration, under the service entry
 * com.nd.social.im; any missing link gives null, so callers have one case to handle.
 */
package com.nd.android.coresdk.common.environmentConfig;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * Reads the IM settings: the properties of the "im" service entry of the app configuration.
 */
public final class IMConfigManager {
    public static final String IM_COMPONENT_ID = "com.nd.social.im";

    private IMConfigManager() {
    }

    /**
     * The setting's value, or null when the host or the entry does not have it.
     */
    public static String getConfig(String key) {
        ConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return null;
        }
        IConfigBean bean = configManager.getServiceBean(IM_COMPONENT_ID);
        // null is the default passed to getProperty, for a key the entry lacks.
        return bean == null ? null : bean.getProperty(key, null);
    }
}
