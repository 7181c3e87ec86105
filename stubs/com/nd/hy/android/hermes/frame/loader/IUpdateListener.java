// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader;

/** Told each time a loader has read its rows again. */
public interface IUpdateListener<T> {
    void onUpdate(T data);
}
