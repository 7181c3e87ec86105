/*
 * Holds a tab's id and title, both set once in the constructor; either may be null.
 */
package com.nd.module_cloudalbum.ui.widget.tab;

/**
 * One tab of a container page: its id and the title it shows.
 */
public class TabData {

    public final String id;
    public final String title;

    public TabData(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
