/*
 * Turns a stored download back into an Album. It reads the JSON that
 * SyncDownloadChecker.saveDownloaded wrote under key + "#album" in the same preferences file, and
 * parses it with Jackson.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.io.IOException;

/**
 * Reads the album the sync stored with its download.
 */
public final class SyncAlbumLoader {

    private SyncAlbumLoader() {
    }

    /**
     * The album as it was downloaded, or null when it is not downloaded or cannot be read.
     * withCover is kept for callers: the stored album always holds its cover image.
     */
    public static Album loadAlbum(Context context, String albumId, String catalogId, boolean withCover,
                                  AlbumOwner owner, String userId, String sessionId) {
        // Same guard as SyncDownloadChecker.getDownloadedVersion, so no key is built for an empty
        // id or a missing owner.
        if (TextUtils.isEmpty(albumId) || owner == null) {
            return null;
        }
        // The key comes from keyOf, so sessionId and withCover play no part in finding the entry.
        String json = SyncDownloadChecker.prefs(context)
                .getString(SyncDownloadChecker.keyOf(albumId, catalogId, owner, userId) + "#album", null);
        if (json == null) {
            return null;
        }
        try {
            // A new ObjectMapper is made on each call. JSON that does not fit Album ends in the
            // catch, so a damaged entry reads as not downloaded.
            return new ObjectMapper().readValue(json, Album.class);
        } catch (IOException e) {
            return null;
        }
    }
}
