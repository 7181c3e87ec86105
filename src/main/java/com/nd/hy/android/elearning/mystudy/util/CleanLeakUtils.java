/*
 * Hides the soft keyboard from the focused view's window and clears that focus. It does nothing
 * for a null activity, or when there is no focused view or no input method service.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Lets go of a closing activity that the input method manager still holds.
 */
public class CleanLeakUtils {

    public static void fixInputMethodManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
