/*
 * Copies bundle values into @Restore-annotated fields by reflection, walking the page's class and
 * its superclasses.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;

import java.lang.reflect.Field;

/**
 * Fills a page's @Restore fields from its arguments or intent extras, by the annotation's key
 * (or the field's name).
 */
final class RestoreHelper {

    private RestoreHelper() {
    }

    static void restore(Object page, Bundle values) {
        if (values == null) {
            return;
        }
        // Stops before Object; fields of the page's own class come first, then those of each
        // superclass.
        for (Class<?> c = page.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null) {
                    continue;
                }
                String key = restore.value().length() > 0 ? restore.value() : field.getName();
                // Absent keys leave the field's initial value. A key that is present with a null
                // value still sets the field, so a null headerTitle extra leaves that field null.
                if (!values.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(page, values.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // A value of the wrong type, or null for a primitive field, raises
                    // IllegalArgumentException, which is rethrown as IllegalStateException naming
                    // the field.
                    throw new IllegalStateException("cannot restore " + field.getName(), e);
                }
            }
        }
    }
}
