/*
 * Single constant; both contact entries and title menus key their maps by it.
 */
package com.nd.module_im.viewInterface.contact;

/**
 * Where a contact entry or a title menu shows: the recent-conversation list.
 */
public enum MenuPosition {
    RECENTLIST
}
