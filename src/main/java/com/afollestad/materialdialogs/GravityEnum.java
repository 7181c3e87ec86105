/*
 * Maps a horizontal alignment choice to an Android Gravity flag for the dialog's title, content
 * and stacked button row.
 */
package com.afollestad.materialdialogs;

import android.view.Gravity;

/**
 * Where a dialog's title, content or stacked buttons are aligned.
 */
public enum GravityEnum {
    START, CENTER, END;

    /**
     * CENTER gives horizontal centering only, so callers can combine it with a vertical flag;
     * START is also the fallback.
     */
    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
