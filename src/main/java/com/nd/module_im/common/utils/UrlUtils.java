/*
 * Exposes the platform's Patterns.WEB_URL under this class, for matching web addresses in message
 * text.
 */
package com.nd.module_im.common.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Finding web addresses in message text.
 */
public final class UrlUtils {
    /** Matches a web address (with or without scheme) inside text. */
    public static final Pattern WEB_URL = Patterns.WEB_URL;

    private UrlUtils() {
    }
}
