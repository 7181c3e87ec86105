// Stand-in for the maker's android commons event bus (com.nd.android.commons.bus), not served by any registry.
package com.nd.android.commons.bus;

/** Gets the events it was registered for. */
public interface EventReceiver<T> {
    void onEvent(String name, T data);
}
