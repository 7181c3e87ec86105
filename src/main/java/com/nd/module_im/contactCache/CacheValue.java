/*
 * An immutable pair of a contact's uri and the contact found for it; the contact's type is left to
 * the cache that fills it.
 */
package com.nd.module_im.contactCache;

/**
 * A cached contact: its uri (first) and the contact itself (second, null when not known).
 */
public class CacheValue<T> {

    public final String first;
    public final T second;

    public CacheValue(String first, T second) {
        this.first = first;
        this.second = second;
    }
}
