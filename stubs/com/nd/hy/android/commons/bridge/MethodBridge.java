// Stand-in for the maker's commons method bridge (com.nd.hy.android.commons.bridge), not served by any registry.
package com.nd.hy.android.commons.bridge;

import android.util.Log;

import com.nd.hy.android.commons.bridge.ann.ExportMethod;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls, by name, the @ExportMethod methods of registered objects (held weakly), with the arguments
 * given (missing last ones are null); an unknown name, a collected object or a failing call gives null.
 */
public final class MethodBridge {

    private static final String TAG = "MethodBridge";
    private static final Map<String, Entry> sMethods = new ConcurrentHashMap<>();

    private MethodBridge() {
    }

    public static void registerAnnotatedClass(Object target) {
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                ExportMethod ann = method.getAnnotation(ExportMethod.class);
                if (ann != null && !sMethods.containsKey(ann.name())) {
                    method.setAccessible(true);
                    sMethods.put(ann.name(), new Entry(target, method));
                }
            }
        }
    }

    public static void unregisterAnnotatedClass(Object target) {
        for (Map.Entry<String, Entry> entry : sMethods.entrySet()) {
            if (entry.getValue().mTarget.get() == target) {
                sMethods.remove(entry.getKey());
            }
        }
    }

    public static <T> T call(String name) {
        return call(name, null);
    }

    public static <T> T call(String name, Object arg) {
        return invoke(name, arg);
    }

    /** A method of several arguments, given in its order. */
    public static <T> T call(String name, Object arg, Object... more) {
        Object[] args = new Object[more.length + 1];
        args[0] = arg;
        System.arraycopy(more, 0, args, 1, more.length);
        return invoke(name, args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(String name, Object... args) {
        Entry entry = sMethods.get(name);
        Object target = entry != null ? entry.mTarget.get() : null;
        if (target == null) {
            Log.w(TAG, "no method for " + name);
            return null;
        }
        try {
            int count = entry.mMethod.getParameterTypes().length;
            // arguments a caller leaves out at the end are null
            return (T) (count == 0 ? entry.mMethod.invoke(target)
                    : entry.mMethod.invoke(target, java.util.Arrays.copyOf(args, Math.max(count, args.length))));
        } catch (Exception e) {
            Log.e(TAG, "call " + name + " failed", e);
            return null;
        }
    }

    private static final class Entry {
        final WeakReference<Object> mTarget;
        final Method mMethod;

        Entry(Object target, Method method) {
            mTarget = new WeakReference<>(target);
            mMethod = method;
        }
    }
}
