// Stand-in for the maker's commons method bridge (com.nd.hy.android.commons.bridge), not served by any registry.
package com.nd.hy.android.commons.bridge.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that MethodBridge.call can reach under the given name once its object is
 * registered with MethodBridge.registerAnnotatedClass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExportMethod {
    String name();
}
