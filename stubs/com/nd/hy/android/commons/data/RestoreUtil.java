// Stand-in for the maker's commons library (com.nd.hy.android.commons), not served by any registry.
package com.nd.hy.android.commons.data;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * Fills the {@link Restore} fields of an object (its class and superclasses) from a bundle: the
 * key is the annotation's value, or the field name; keys the bundle lacks leave the field as is.
 */
public final class RestoreUtil {

    private RestoreUtil() {
    }

    public static void loadState(Bundle state, Object target) {
        if (state == null || target == null) {
            return;
        }
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null) {
                    continue;
                }
                String key = TextUtils.isEmpty(restore.value()) ? field.getName() : restore.value();
                if (!state.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, state.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot restore field " + field.getName(), e);
                }
            }
        }
    }
}
