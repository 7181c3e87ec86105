// Stand-in for the maker's IM common utils (com.nd.sdp.im.common.utils), not served by any registry.
package com.nd.sdp.im.common.utils.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers of the IM SDK.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * The class given as the first type argument of the nearest generic superclass of {@code clazz},
     * e.g. TextMessageBody for {@code class TextBodyParser extends BaseTextBodyParser<TextMessageBody>};
     * null when no superclass carries a concrete type argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getTypicalClass(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0) {
                    Type arg = args[0];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        return (Class<T>) arg;
                    }
                }
            }
        }
        return null;
    }
}
