/*
 * A static helper with no instances; isListEmpty treats null like an empty list, and initComponent
 * is the entry point ComponentManager uses for first creation.
 */
package com.nd.smartcan.appfactory.lazyInit;

import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.List;

/**
 * Helpers of the lazy component start.
 */
public final class LazyInitUtils {

    private LazyInitUtils() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The component of the id, created and initialised through LazyInitComponentBuilder on first use.
     */
    public static ComponentBase initComponent(String comId) {
        return LazyInitComponentBuilder.initComponent(comId);
    }
}
