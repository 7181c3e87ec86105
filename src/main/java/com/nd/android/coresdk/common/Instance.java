/*
 * Keeps one object per SingleInstantiatable class in a static map; the object is built by
 * reflection on the first request and returned on every later one.
 */
package com.nd.android.coresdk.common;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the single object of each SingleInstantiatable class, made on first use through its
 * no-argument constructor (private ones included).
 */
public final class Instance {

    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private Instance() {
    }

    /**
     * The whole method is synchronized, so two threads asking for a new class can't both build it.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends SingleInstantiatable> T get(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                // Nothing is stored on failure, so the next call tries again.
                throw new IllegalStateException("can't instantiate " + clazz, e);
            }
            INSTANCES.put(clazz, instance);
        }
        return (T) instance;
    }
}
