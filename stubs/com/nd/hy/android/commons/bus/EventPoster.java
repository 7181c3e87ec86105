// Stand-in for the maker's hy-android commons event bus (com.nd.hy.android.commons.bus), not served by any registry.
package com.nd.hy.android.commons.bus;

/** Short form of EventBus.postEvent. */
public final class EventPoster {
    private EventPoster() {
    }

    public static void post(String name) {
        EventBus.postEvent(name);
    }
}
