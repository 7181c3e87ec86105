/*
 * A typed call target whose onCall may invoke methods reflectively; reflection failures reach the
 * caller as declared exceptions instead of being wrapped.
 */
package com.nd.hy.android.commons.share;

import java.lang.reflect.InvocationTargetException;

/**
 * Something MethodBridge can call by a share name, with the caller's data.
 */
public interface MethodDelegate<T> {

    T onCall(String shareName, Object data) throws InvocationTargetException, IllegalAccessException;
}
