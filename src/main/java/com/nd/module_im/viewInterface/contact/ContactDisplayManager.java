/*
 * Process-wide singleton that keeps an ordered list of contact entries per MenuPosition, read
 * through a synchronized accessor.
 */
package com.nd.module_im.viewInterface.contact;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * The contact tab's entries, per place where the tab shows.
 */
public final class ContactDisplayManager {

    private static final ContactDisplayManager INSTANCE = new ContactDisplayManager();

    /**
     * EnumMap keyed by position; a position with no list reads as empty.
     */
    private final Map<MenuPosition, ArrayList<ContactDisplayItem>> mItems = new EnumMap<>(MenuPosition.class);

    private ContactDisplayManager() {
    }

    public static ContactDisplayManager getInstance() {
        return INSTANCE;
    }

    /** The entries shown at this place, in order; a copy. */
    public synchronized ArrayList<ContactDisplayItem> getItems(MenuPosition position) {
        ArrayList<ContactDisplayItem> items = mItems.get(position);
        // Returns a new list either way, so callers may change it without touching the stored
        // entries. The item objects themselves are shared.
        return items == null ? new ArrayList<ContactDisplayItem>() : new ArrayList<>(items);
    }
}
