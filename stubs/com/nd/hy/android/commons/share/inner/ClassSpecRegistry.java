// Stand-in for the maker's hermes commons share library (com.nd.hy.android.commons.share.inner), not served by any registry.
package com.nd.hy.android.commons.share.inner;

import com.nd.hy.android.commons.share.inner.base.MethodSpec;
import com.nd.hy.android.commons.share.inner.bridge.ExportMethod;
import com.nd.hy.android.commons.share.inner.bridge.ExportMethodAnn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exported methods of each class (its own and its superclasses'), read once per class; the
 * same specs come back for every object of the class.
 */
public final class ClassSpecRegistry {

    private static final Map<Class<?>, MethodSpec<ExportMethodAnn>[]> SPECS =
            new ConcurrentHashMap<Class<?>, MethodSpec<ExportMethodAnn>[]>();

    private ClassSpecRegistry() {
    }

    @SuppressWarnings("unchecked")
    public static MethodSpec<ExportMethodAnn>[] getShareDataSpecs(Class<?> clazz) {
        MethodSpec<ExportMethodAnn>[] specs = SPECS.get(clazz);
        if (specs == null) {
            List<MethodSpec<ExportMethodAnn>> found = new ArrayList<MethodSpec<ExportMethodAnn>>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    ExportMethod export = method.getAnnotation(ExportMethod.class);
                    if (export != null) {
                        method.setAccessible(true);
                        found.add(new MethodSpec<ExportMethodAnn>(method, new ExportMethodAnn(export.names())));
                    }
                }
            }
            specs = found.toArray(new MethodSpec[found.size()]);
            SPECS.put(clazz, specs);
        }
        return specs;
    }
}
