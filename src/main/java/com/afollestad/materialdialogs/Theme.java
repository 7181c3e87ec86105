/*
 * Two colour schemes a dialog can be shown in: light or dark.
 */
package com.afollestad.materialdialogs;

/**
 * The dialog's colour scheme.
 */
public enum Theme {
    LIGHT, DARK
}
