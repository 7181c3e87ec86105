// Stand-in for the maker's contacts cache (com.nd.im.contactscache), not served by any registry.
package com.nd.im.contactscache;

/**
 * The kinds of contact whose names the cache holds.
 */
public enum ContactCacheType {
    USER,
    GROUP,
    AGENT,
    PSP,
    ANONYMOUS
}
