/*
 * Null-safe collection checks; isEmpty treats null the same as a collection with no elements.
 */
package com.nd.android.coresdk.common.tools;

import java.util.Collection;

/**
 * Collection helpers of the IM SDK.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
