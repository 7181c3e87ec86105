// Stand-in for the maker's hy-android commons event bus (com.nd.hy.android.commons.bus), not served by any registry.
package com.nd.hy.android.commons.bus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an annotated receiver that gets the named events. It takes no parameter, the
 * event data, or the event name and the data.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReceiveEvents {
    String[] name();
}
