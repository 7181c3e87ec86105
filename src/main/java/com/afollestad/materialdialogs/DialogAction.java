/*
 * Names the three dialog buttons; their ordinals index the per-button selector slots.
 */
package com.afollestad.materialdialogs;

/**
 * The three buttons of a dialog.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
