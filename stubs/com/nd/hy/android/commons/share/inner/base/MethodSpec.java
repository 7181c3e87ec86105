// Stand-in for the maker's hermes commons share library (com.nd.hy.android.commons.share.inner), not served by any registry.
package com.nd.hy.android.commons.share.inner.base;

import java.lang.reflect.Method;

/**
 * An annotated method of a class: the method, its parameter types and what its annotation says.
 */
public class MethodSpec<A> {

    public final Method method;
    public final Class<?>[] paramTypes;
    public final A ann;

    public MethodSpec(Method method, A ann) {
        this.method = method;
        this.paramTypes = method.getParameterTypes();
        this.ann = ann;
    }
}
