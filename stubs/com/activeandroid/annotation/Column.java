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

    /** What the database does to this row when the row its foreign key points at is deleted. */
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION;

        public String toSql() {
            return name().replace('_', ' ');
        }
    }
}
