/*
 * Gives an EditText focus and asks the input method manager to show the keyboard for it; a null
 * argument makes it do nothing.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows the soft keyboard.
 */
public final class InputMethodUtils {

    private InputMethodUtils() {
    }

    /** Focuses editText and shows the soft keyboard for it. */
    public static void showSoftInputMethod(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Focus comes first, because showSoftInput acts on a view that has input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made directly by the user, and the system may
            // ignore it.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
