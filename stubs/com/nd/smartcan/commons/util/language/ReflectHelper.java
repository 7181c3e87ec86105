// Stand-in for the maker's common utilities (com.nd.smartcan.commons.util), not served by any registry.
package com.nd.smartcan.commons.util.language;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectHelper {

    private ReflectHelper() {
    }

    /**
     * The index-th type argument that clazz gives its generic superclass (Object.class when the superclass
     * has none there).
     */
    public static Class getSuperClassGenericType(Class clazz, int index) {
        Type type = clazz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        if (index < 0 || index >= arguments.length || !(arguments[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) arguments[index];
    }
}
