/*
 * A base activity that only declares two protected fields for its subclasses. It assigns neither
 * of them itself.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the album screens that show one owner's album: the owner's uri and type, which
 * the screens read from their intent ("cloudalbum_key_owner_uri", "cloudalbum_key_owner_type").
 */
public class CloudalbumAnalyzeActivity extends AppCompatActivity {

    protected String ownerUri;
    protected String ownerType;
}
