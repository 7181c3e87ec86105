// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field as a column. isJsonText stores the value as JSON (element/collection give its generic type). */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";

    boolean index() default false;

    boolean isJsonText() default false;

    Class<?> element() default Object.class;

    Class<?> collection() default Object.class;
}
