// Stand-in for the maker's hermes commons share library (com.nd.hy.android.commons.share.inner), not served by any registry.
package com.nd.hy.android.commons.share.inner.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that other modules may call by one of these names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExportMethod {
    String[] names();
}
