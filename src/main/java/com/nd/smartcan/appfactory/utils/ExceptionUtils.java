/*
 * Nothing is uploaded by this code: the error becomes one warning under the module tag, with a
 * null message shown as empty and a null throwable left out.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * Records an app factory error with its code and dimensions.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static void uploadException(String module, int code, Throwable e, ExcLevel level,
                                       String message, Map<String, Object> dimensionValues) {
        Logger.w(module, "error " + code + " (" + level + ") " + (message == null ? "" : message)
                + " " + dimensionValues + (e == null ? "" : " " + e));
    }
}
