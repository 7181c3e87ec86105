/*
 * Runtime class annotation read by the table mapping; name sets the default table name, and
 * execAfterTableCreated is copied into the mapping.
 */
package com.nd.android.coresdk.common.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps an entity class to a table; the statement in execAfterTableCreated runs once the table is made.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * Empty means the class name with dots replaced by underscores.
     */
    String name() default "";

    String execAfterTableCreated() default "";
}
