/*
 * Asks the input method manager to close the keyboard for the window a view belongs to. Null
 * arguments make it do nothing.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class SoftInputUtil {

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 puts no condition on how the keyboard was shown before it is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
