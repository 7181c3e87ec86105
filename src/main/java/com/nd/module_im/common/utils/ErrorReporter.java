/*
 * Writes to Logcat under the tag "IMError", with the throwable's toString as the message. A null
 * throwable logs "null".
 */
package com.nd.module_im.common.utils;

import android.util.Log;

/**
 * Reports an unexpected error of the IM screens to the log, with its stack.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        Log.e("IMError", String.valueOf(throwable), throwable);
    }
}
