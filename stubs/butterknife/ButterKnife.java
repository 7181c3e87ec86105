// Stand-in for the Butter Knife view binder (see Bind.java).
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the fields marked with {@link Bind} to the views of their ids, looked up from the target's
 * class and its superclasses.
 */
public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(final Object target, View source) {
        final List<Field> bound = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null || bind.value().length == 0) {
                    continue;
                }
                // Only the first id is used, where Butter Knife binds a list or array field to the
                // views of all its ids.
                View view = source.findViewById(bind.value()[0]);
                if (view == null) {
                    // Every missing view throws here, where Butter Knife leaves fields marked
                    // @Nullable unset.
                    throw new IllegalStateException("Required view " + field.getName() + " was not found");
                }
                set(field, target, view);
                bound.add(field);
            }
        }
        return new Unbinder() {
            @Override
            public void unbind() {
                for (Field field : bound) {
                    set(field, target, null);
                }
            }
        };
    }

    public static void inject(Activity target) {
        bind(target);
    }

    public static void inject(Object target, View source) {
        bind(target, source);
    }

    public static void reset(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Bind.class) != null) {
                    set(field, target, null);
                }
            }
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
