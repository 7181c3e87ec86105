/*
 * Runtime field annotation that makes a field the id, even over a field named id or _id.
 */
package com.nd.android.coresdk.common.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary-key field; an int or long id without NoAutoIncrement is assigned by SQLite.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Used only when the field has no non-empty Column name, because Column is checked first.
     */
    String column() default "";
}
