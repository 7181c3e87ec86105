/*
 * Singleton that holds the ordered more-menu entries per MenuPosition in an EnumMap. It is reached
 * through getInstance, and reads are synchronized on the manager.
 */
package com.nd.module_im.viewInterface.menu.title;

import com.nd.module_im.viewInterface.contact.MenuPosition;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The more-menu entries of the title bars, per place.
 */
public final class TitleMenuManager {

    private static final TitleMenuManager INSTANCE = new TitleMenuManager();

    private final Map<MenuPosition, List<TitleMenuItem>> mMenus = new EnumMap<>(MenuPosition.class);

    private TitleMenuManager() {
    }

    public static TitleMenuManager getInstance() {
        return INSTANCE;
    }

    /** The entries of this place, in order; a copy the caller may keep. */
    public synchronized List<TitleMenuItem> getMenus(MenuPosition position) {
        List<TitleMenuItem> menus = mMenus.get(position);
        // An unknown position yields a new empty list rather than null. The entries in the
        // returned list are the same objects as those stored.
        return menus == null ? new ArrayList<TitleMenuItem>() : new ArrayList<>(menus);
    }
}
