/*
 * Sends an album's title and description as plain text through the system chooser; a null context
 * or album makes the call do nothing.
 */
package com.nd.module_cloudalbum.sdk.share;

import android.content.Context;
import android.content.Intent;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

/**
 * Shares an album through the system's share sheet: its title and description as text.
 */
public final class PhotoShareHelper {

    private PhotoShareHelper() {
    }

    public static void shareAlbum(Context context, Album album, String catalogId, AlbumOwner owner) {
        if (context == null || album == null) {
            return;
        }
        // A null title is left out rather than written as the word null.
        StringBuilder text = new StringBuilder(album.getTitle() == null ? "" : album.getTitle());
        if (album.getDescription() != null) {
            text.append('\n').append(album.getDescription());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, album.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, album.getTitle());
        // Needed when context is not an Activity, such as an application context, which cannot
        // start an activity without a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
