package com.nd.smartcan.appfactory.vm;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The protocols of page urls by name; "cmp" is the component manager.
 */
public class ProtocolManager {

    private final Map<String, IResourceProtocol> mProtocols = new ConcurrentHashMap<String, IResourceProtocol>();

    public ProtocolManager() {
        mProtocols.put("cmp", new ComponentManager());
    }

    public IResourceProtocol getProtocol(String name) {
        return name == null ? null : mProtocols.get(name);
    }

    /**
     * Creates the announced components (the configuration object is not needed by them).
     */
    public void initialize(List<ComponentEntry> entries, JSONObject config) {
        ((ComponentManager) mProtocols.get("cmp")).initialize(entries);
    }

    public void afterBuild(List<ComponentEntry> entries) {
        ((ComponentManager) mProtocols.get("cmp")).afterBuild();
    }
}
