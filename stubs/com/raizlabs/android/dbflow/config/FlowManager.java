// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DBFlow's registry: init takes the global setup, initModule loads a module's generated database
 * holder once.
 */
public final class FlowManager {

    private static FlowConfig sConfig;
    private static final Map<Class<? extends DatabaseHolder>, DatabaseHolder> sHolders =
            new LinkedHashMap<Class<? extends DatabaseHolder>, DatabaseHolder>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        sConfig = config;
    }

    public static synchronized FlowConfig getConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return sConfig;
    }

    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        if (sHolders.containsKey(holderClass)) {
            return;
        }
        try {
            sHolders.put(holderClass, holderClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot load database holder " + holderClass.getName(), e);
        }
    }

    public static synchronized boolean isModuleLoaded(Class<? extends DatabaseHolder> holderClass) {
        return sHolders.containsKey(holderClass);
    }
}
