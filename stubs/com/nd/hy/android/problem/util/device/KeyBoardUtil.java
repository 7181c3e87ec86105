// Stand-in for the maker's problem SDK keyboard helper (com.nd.hy.android.problem.util), not served
// by any registry.
package com.nd.hy.android.problem.util.device;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
