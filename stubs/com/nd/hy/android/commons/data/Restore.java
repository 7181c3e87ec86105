// Stand-in for the maker's commons library (com.nd.hy.android.commons), not served by any registry.
package com.nd.hy.android.commons.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose value is kept across a process restore.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {

    /** The bundle key of the value; empty means the field name. */
    String value() default "";
}
