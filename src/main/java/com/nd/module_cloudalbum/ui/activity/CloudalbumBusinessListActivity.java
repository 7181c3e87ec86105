/*
 * A constant holder. The private constructor keeps the class from being instantiated, so only its
 * event name is used.
 */
package com.nd.module_cloudalbum.ui.activity;

/**
 * The business album list's events.
 */
public final class CloudalbumBusinessListActivity {

    /** Posted on the bus when an album of the list starts downloading, so the list shows it. */
    public static final String EVENT_ALBUM_SYNC = "cloudalbum_event_album_sync";

    private CloudalbumBusinessListActivity() {
    }
}
