/*
 * Gives command subclasses one shared instance per service class, created through its no-argument
 * constructor and held as a soft reference. The cached instance is returned while it is still
 * reachable. Once it is cleared, the next call creates a new one. If creation fails, the error is
 * logged and null is returned.
 */
package com.nd.sdp.star.starmodule.command;

import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public abstract class StarCmd {
    private static final String TAG = "StarCmd";
    protected static final Map<Class, Reference> serviceCache = new WeakHashMap<>();

    protected static <T> T getService(Class<T> clazz) {
        Reference<T> serviceRef = serviceCache.get(clazz);
        T service;
        if (serviceRef != null) {
            service = serviceRef.get();
            if (service != null) {
                return service;
            }
        }
        try {
            service = clazz.newInstance();
            serviceRef = new SoftReference<T>(service);
            synchronized (serviceCache) {
                serviceCache.put(clazz, serviceRef);
            }
            return service;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "service create fail(" + clazz.getSimpleName() + ")");
            return null;
        }
    }
}
