/*
 * A text view made into a dialog's action button, with centred text, clickable and focusable from
 * construction.
 */
package com.afollestad.materialdialogs.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An action button of a dialog.
 */
public class MDButton extends TextView {

    public MDButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }
}
