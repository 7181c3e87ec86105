/*
 * Keeps a process-wide table from share names to MethodDelegate handlers, so code can invoke a
 * method by name without a compile-time reference to it. For objects whose classes carry
 * ExportMethodAnn methods, ClassSpecRegistry supplies the method specs, and each method is wrapped
 * in a delegate holding a weak reference to the object. Plain delegates can also be registered
 * directly. call looks a name up and runs its delegate, logging any failure and returning null.
 */
package com.nd.hy.android.commons.share;

import android.util.Log;

import com.nd.hy.android.commons.share.inner.ClassSpecRegistry;
import com.nd.hy.android.commons.share.inner.base.MethodSpec;
import com.nd.hy.android.commons.share.inner.bridge.ExportMethodAnn;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class MethodBridge {

    private static final String TAG = "ExportMethod";

    /**
     * A concurrent map lets threads register and call at the same time. Each name maps to one
     * delegate, and a later registration under the same name replaces the earlier one.
     */
    private static final ConcurrentHashMap<String, MethodDelegate<Object>> shareNameToMethod = new ConcurrentHashMap<>();

    public static void registerAnnotatedSharer(Object target) {

        final MethodSpec<ExportMethodAnn>[] methodSpecs = ClassSpecRegistry.getShareDataSpecs(target.getClass());

        for (MethodSpec<ExportMethodAnn> methodSpec : methodSpecs) {
            // Each annotated method gets its own delegate, registered under every name listed in
            // its annotation.
            MethodDelegate<?> method = new SpecDelegate(target, methodSpec);
            registerShareMethod(method, methodSpec.ann.names);
        }
    }


    public static void registerShareMethod(MethodDelegate<?> object, String... shareNames) {

        // Passing no names registers nothing.
        if (shareNames.length == 0) {
            return;
        }

        @SuppressWarnings("unchecked")
        MethodDelegate<Object> shareMethod = (MethodDelegate<Object>) object;
        for (String shareName : shareNames) {
            // Null and empty names are skipped, and the remaining names are still registered.
            if (shareName == null || shareName.length() == 0) {
                continue;
            }
            shareNameToMethod.put(shareName, shareMethod);
        }
    }


    public static void unregisterAnnotatedSharer(Object target) {
        MethodSpec<ExportMethodAnn>[] specs = ClassSpecRegistry.getShareDataSpecs(target.getClass());
        for (MethodSpec<ExportMethodAnn> spec : specs) {
            for (String name : spec.ann.names) {
                if (!shareNameToMethod.containsKey(name)) {
                    continue;
                }

                MethodDelegate<?> method = shareNameToMethod.get(name);
                // Only an entry created from this very spec object is removed. A name since taken
                // by another delegate or by a plain handler stays registered.
                if (method instanceof SpecDelegate) {
                    if (((SpecDelegate) method).spec == spec) {
                        shareNameToMethod.remove(name);
                    }
                }
            }
        }
    }

    public static void unregisterShareMethod(MethodDelegate<?> object) {
        // Entries are compared by identity, and only the first key found for this delegate is
        // removed.
        for (String key : ((AbstractMap<String, MethodDelegate<Object>>) shareNameToMethod).keySet()) {
            if (shareNameToMethod.get(key) == object) {
                shareNameToMethod.remove(key);
                break;
            }
        }
    }


    public static <T> T call(String methodName) {
        return call(methodName, null);
    }

    public static <T> T call(String methodName, Object obj) {
        Object result = null;
        try {
            // For an unknown name, get returns null and the resulting exception is caught like any
            // failure from the method itself, so the caller receives null.
            result = shareNameToMethod.get(methodName).onCall(methodName, obj);
        } catch (Exception e) {
            Log.wtf(TAG, e);
            Log.wtf(TAG, "Failed to call method");
            e.printStackTrace();
        }

        // This is an unchecked cast. A mismatch with the type the caller expects shows up as a
        // ClassCastException at the caller's assignment.
        return (T) result;
    }

    public static boolean contains(String methodName) {
        return shareNameToMethod.containsKey(methodName);
    }


    private static class SpecDelegate implements MethodDelegate<Object> {

        /**
         * The reference is weak, so a registration does not keep the target object alive.
         */
        final WeakReference<Object>          target;
        final MethodSpec<ExportMethodAnn> spec;

        public SpecDelegate(Object target, MethodSpec<ExportMethodAnn> spec) {
            this.target = new WeakReference<Object>(target);
            this.spec = spec;
        }

        @Override
        public Object onCall(String shareName, Object data) throws InvocationTargetException, IllegalAccessException {
            final Object obj = target.get();
            // Methods with no parameters are invoked without the data. Otherwise the data is
            // passed as the single argument.
            if (spec.paramTypes.length == 0) {
                return spec.method.invoke(obj);
            } else {
                return spec.method.invoke(obj, data);
            }
        }
    }
}
