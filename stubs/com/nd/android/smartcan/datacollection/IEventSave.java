// Stand-in for the maker's data-collection SDK (com.nd.android.smartcan.datacollection), not served by any registry.
package com.nd.android.smartcan.datacollection;

/**
 * Keeps the events of one kind (for instance the app factory's start-up times).
 */
public interface IEventSave {

    void saveEvent(String eventName, String key, String value);
}
