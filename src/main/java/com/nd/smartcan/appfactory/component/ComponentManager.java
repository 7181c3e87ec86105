/*
 * Keeps components in a concurrent map by id. initialize walks the announced entries at start,
 * skips those whose class is not in the build and asks the lazy builder for the rest; getComponent
 * does the same on first use of an id. Page calls take the component id from the url's plugin part
 * and hand the whole url to that component, and afterBuild marks the start as finished.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.PrivateMethodForAppFactory;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cmp protocol: holds the app's components by id, creates them on first use through the lazy
 * builder, and sends each cmp:// url to the component that the url names.
 */
public class ComponentManager implements IResourceProtocol {

    private static final String TAG = "ComponentManager";

    /** True once the start has created the announced components. */
    public static volatile boolean isInitFinished = false;

    /**
     * A ConcurrentHashMap accepts no null keys or values, which is why the methods below turn a
     * null id or component away before touching it.
     */
    private final Map<String, ComponentBase> mComponents = new ConcurrentHashMap<String, ComponentBase>();

    /**
     * Creates and initialises every announced component whose class is in the build; the others
     * are skipped with a log line.
     */
    public void initialize(List<ComponentEntry> entries) {
        // A null list means nothing is created and no warning is logged.
        if (entries == null) {
            return;
        }
        for (ComponentEntry entry : entries) {
            String comId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            if (!PrivateMethodForAppFactory.classExists(entry.mEntryClass)) {
                Logger.w(TAG, "component " + comId + " skipped: class " + entry.mEntryClass + " is not in the build");
                continue;
            }
            // The result is dropped here; this loop puts nothing into the map itself.
            LazyInitUtils.initComponent(comId);
        }
    }

    public void afterBuild() {
        // Volatile, so a thread reading the flag after this write sees true without locking.
        isInitFinished = true;
    }

    /**
     * Whether the id names an announced component whose class is in the build.
     */
    public boolean haveRegister(String comId) {
        if (comId == null) {
            return false;
        }
        // A component already held counts as registered without its class being checked again.
        if (mComponents.containsKey(comId)) {
            return true;
        }
        List<ComponentEntry> entries = AppFactory.instance().getComponentEntries();
        if (entries != null) {
            for (ComponentEntry entry : entries) {
                // The first entry with a matching id decides; a later entry with the same id is
                // never looked at.
                if (comId.equals(ProtocolUtils.getComId(entry.mNamespace, entry.mName))) {
                    return PrivateMethodForAppFactory.classExists(entry.mEntryClass);
                }
            }
        }
        return false;
    }

    public boolean registerLazyComponent(String key, ComponentBase component) {
        if (key == null || component == null) {
            return false;
        }
        // A second registration under the same key still replaces the held component but returns
        // false, so true means the key was new.
        return mComponents.put(key, component) == null;
    }

    public ComponentBase getComponentWithoutInit(String comId) {
        return comId == null ? null : mComponents.get(comId);
    }

    /**
     * The component of the id, created and initialised on first use.
     */
    public ComponentBase getComponent(String comId) {
        ComponentBase component = getComponentWithoutInit(comId);
        // A null from the lazy builder is passed on, and the page methods below treat it as no
        // component.
        return component != null ? component : LazyInitUtils.initComponent(comId);
    }

    public Map<String, ComponentBase> getComponents() {
        // The live map itself is returned, so changes made through it change what this manager
        // holds.
        return mComponents;
    }

    /**
     * The parameter of a login event.
     */
    public MapScriptable getLoginEventParam() {
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        // is_login carries the member layer's login flag at the time of the call.
        param.put("is_login", MemberWrapper.instance().isLogin());
        return param;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The url's plugin part is used as the component id; looking it up may create the
        // component.
        ComponentBase component = getComponent(pageUri.getPlugin());
        return component == null ? null : component.getPage(context, pageUri);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        // Unlike goPageForResult, which returns quietly, a missing component here is logged.
        if (component == null) {
            Logger.w(TAG, "no component for " + pageUri.getPageUrl());
            return;
        }
        component.goPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        if (component != null) {
            component.goPageForResult(pageUri, listener);
        }
    }
}
