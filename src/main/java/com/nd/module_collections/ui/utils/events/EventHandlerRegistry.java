/*
 * Holds menu handlers keyed by method name, registers their event names with AppFactory, and
 * routes calls to a handler by that name. The lazily created shared instance starts with the
 * refresh and copy handlers. registerEvents binds each handler's event name under an event name
 * the caller gives. dispatch later looks the handler up by its method name and returns that
 * handler's result.
 */
package com.nd.module_collections.ui.utils.events;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public final class EventHandlerRegistry {
    /**
     * Created once by getInstance with double-checked locking; the public constructor still allows
     * separate instances, each with its own handler map.
     */
    private static EventHandlerRegistry sInstance = null;

    private Map<String, MenuHandler> handlers = new HashMap<>();

    public static EventHandlerRegistry getInstance() {
        if (sInstance == null) {
            synchronized (EventHandlerRegistry.class) {
                if (sInstance == null) {
                    sInstance = new EventHandlerRegistry();
                }
            }
        }

        return sInstance;
    }

    public EventHandlerRegistry() {
        registerDefaults();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void registerDefaults() {
        addHandler(new RefreshMenuHandler());
        addHandler(new CopyMenuHandler());
    }

    public void registerEvents(Context c, String eventname) {
        if (c == null || TextUtils.isEmpty(eventname)) {
            return;
        }

        // HashMap order is unspecified, so handlers are registered in no fixed order; handlers
        // with an empty event name are skipped.
        for (Map.Entry<String, MenuHandler> it : handlers.entrySet()) {
            MenuHandler menuHandler = it.getValue();
            if (TextUtils.isEmpty(menuHandler.getEventName())) {
                continue;
            }

            AppFactory.instance().registerEvent(
                    c,
                    menuHandler.getEventName(),
                    eventname,
                    menuHandler.getMethodName(),
                    menuHandler.isSync());
        }
    }

    /**
     * The first handler added for a method name wins; later handlers with the same name are
     * ignored without notice.
     */
    public void addHandler(MenuHandler handler) {
        if (!handlers.containsKey(handler.getMethodName())) {
            handlers.put(handler.getMethodName(), handler);
        }
    }

    public boolean hasHandler(String name) {
        return handlers.containsKey(name);
    }

    /**
     * Returns null for a null context, an empty name, or a name no handler was added under;
     * otherwise returns the handler's own result.
     */
    public MapScriptable dispatch(Context c, String name, MapScriptable params) {
        if (c == null || TextUtils.isEmpty(name)) {
            return null;
        }

        if (!hasHandler(name)) {
            return null;
        }

        MenuHandler h = handlers.get(name);
        return h.handle(c, params);
    }
}
