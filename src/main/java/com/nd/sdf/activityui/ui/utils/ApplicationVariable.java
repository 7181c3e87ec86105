/*
 * Enum singleton that holds a single public, writable context field, which callers set and read
 * directly.
 */
package com.nd.sdf.activityui.ui.utils;

import android.content.Context;

/**
 * The application context, kept once the component is initialised.
 */
public enum ApplicationVariable {
    INSTANCE;

    public Context applicationContext;
}
