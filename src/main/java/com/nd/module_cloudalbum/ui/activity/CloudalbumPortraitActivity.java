package com.nd.module_cloudalbum.ui.activity;

/**
 * The current user's portrait album (category 3): its photos, like any album of the user.
 */
public class CloudalbumPortraitActivity extends CloudalbumlPhotoListActivity {
}
