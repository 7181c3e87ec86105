// Stand-in for the maker's e-learning frame config utilities (com.nd.hy.android.frame), not served by any registry.
package com.nd.hy.android.frame.utils;

import java.util.Locale;

/**
 * Reads server hosts from the app factory's configuration. A host is the property
 * "&lt;service&gt;_&lt;key&gt;" (lower case, e.g. eexam_host) of the calling component or, when that
 * has none, of the shared elearning-configs service (G_app_service). The stand-ins compile before
 * the app, so the host's AppFactory is reached by reflection.
 */
public final class EleConfigPropertyUtils {

    private static final String CONFIGS_SERVICE = "com.nd.sdp.component.elearning-configs";

    private EleConfigPropertyUtils() {
    }

    /** The host, or "" when neither the component nor the shared configs set one. */
    public static String getServerHost(String componentId, String service, String key) {
        if (key == null) {
            return "";
        }
        String property = ((service == null ? "" : service + "_") + key).toLowerCase(Locale.US);
        try {
            Class<?> factoryClass = Class.forName("com.nd.smartcan.appfactory.AppFactory");
            Object factory = factoryClass.getMethod("instance").invoke(null);
            Object manager = factoryClass.getMethod("getConfigManager").invoke(factory);
            if (manager == null) {
                return "";
            }
            String host = read(manager, "getComponentConfigBean", componentId, property);
            if (host.isEmpty()) {
                host = read(manager, "getServiceBean", CONFIGS_SERVICE, property);
            }
            return host;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    private static String read(Object manager, String beanGetter, String id, String property)
            throws ReflectiveOperationException {
        if (id == null) {
            return "";
        }
        Object bean = manager.getClass().getMethod(beanGetter, String.class).invoke(manager, id);
        if (bean == null) {
            return "";
        }
        Object value = Class.forName("com.nd.smartcan.appfactory.Config.Bean.IConfigBean")
                .getMethod("getProperty", String.class, String.class).invoke(bean, property, "");
        return value == null ? "" : value.toString();
    }
}
