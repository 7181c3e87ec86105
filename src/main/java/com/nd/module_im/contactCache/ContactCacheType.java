/*
 * Kinds of contact, matched by constant name to the contactscache library's kinds.
 */
package com.nd.module_im.contactCache;

/**
 * The kinds of contact whose display names the cache gives.
 */
public enum ContactCacheType {
    USER,
    GROUP,
    AGENT,
    PSP,
    ANONYMOUS
}
