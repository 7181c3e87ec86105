// Stand-in for the maker's e-learning configs SDK (com.nd.hy.android.frame, the elearning-configs
// component), not served by any registry. The real one fetches the app's sync key from the app-key
// service; here the key comes from the component's "sync_src_key"/"sync_app_key" properties
// (a setting), or from setSyncKeys.
package com.nd.hy.android.frame;

import java.lang.reflect.Method;

/**
 * The sync keys ("projectId:appId") of the e-learning services. init takes the app-factory
 * component (read through reflection: stand-ins compile before the host) or its environment.
 */
public final class ElearningConfigs {
    private static Object sEnv;
    private static String sSrcKey;
    private static String sAppKey;

    private ElearningConfigs() {
    }

    public static synchronized void init(Object componentOrEnv) {
        if (componentOrEnv == null) {
            return;
        }
        if (componentOrEnv instanceof Enum) {
            sEnv = componentOrEnv;
            return;
        }
        try {
            Method env = componentOrEnv.getClass().getMethod("getEnvironment");
            sEnv = env.invoke(componentOrEnv);
        } catch (Exception ignored) {
        }
        String src = property(componentOrEnv, "sync_src_key");
        String app = property(componentOrEnv, "sync_app_key");
        if (src != null && src.length() > 0) {
            sSrcKey = src;
        }
        if (app != null && app.length() > 0) {
            sAppKey = app;
        }
    }

    private static String property(Object component, String key) {
        try {
            Method m = component.getClass().getMethod("getProperty", String.class, String.class);
            return (String) m.invoke(component, key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void setSyncKeys(String srcKey, String appKey) {
        sSrcKey = srcKey;
        sAppKey = appKey;
    }

    public static synchronized String getSyncSrcKey() {
        return sSrcKey;
    }

    public static synchronized String getSyncAppKey() {
        return sAppKey != null ? sAppKey : sSrcKey;
    }

    public static synchronized Object getEnvironment() {
        return sEnv;
    }

    /** The keys belong to the signed-in user's organisation: forget them at logout. */
    public static synchronized void logout() {
        sSrcKey = null;
        sAppKey = null;
    }
}
