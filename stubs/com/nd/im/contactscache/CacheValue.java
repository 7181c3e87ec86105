// Stand-in for the maker's contacts cache SDK (com.nd.im.contactscache), not served by any registry.
package com.nd.im.contactscache;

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
