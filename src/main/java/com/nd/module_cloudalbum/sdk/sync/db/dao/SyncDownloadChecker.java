/*
 * Records downloaded albums in one private preferences file. Each download has two entries: key
 * holds the version and key + "#album" holds the album JSON. saveDownloaded writes both entries
 * and deleteDownloaded removes both along with the folder. getDownloadedVersion and isDownloaded
 * read only the version entry. SyncAlbumLoader reads the JSON through prefs and keyOf, so all of
 * them must build keys the same way.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.util.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Which albums are downloaded to the device, and at which version. A download is stored under
 * the key "albumId,catalogId@owner@userId" with the album's version and its JSON; its files lie
 * in the folder folderOf(key).
 */
public final class SyncDownloadChecker {

    static final String PREFS = "cloudalbum_sync_downloads";

    private SyncDownloadChecker() {
    }

    public static String keyOf(String albumId, String catalogId, AlbumOwner owner, String userId) {
        // Plain string concatenation, so a null catalogId becomes the text "null". For example,
        // album "a1" with no catalog for user "u1" gives "a1,null@" + owner + "@u1", where the
        // owner part is its toString form.
        return albumId + "," + catalogId + "@" + owner + "@" + userId;
    }

    static SharedPreferences prefs(Context context) {
        // The application context is used, so the file is the same one whatever Context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static File folderOf(Context context, String key) {
        // The folder name is the key's hashCode in hex, read as unsigned. A hash of -1 becomes
        // ".../cloudalbum_sync/ffffffff".
        return new File(context.getApplicationContext().getFilesDir(), "cloudalbum_sync/" + Integer.toHexString(key.hashCode()));
    }

    /** The version the album was downloaded at, or null when it is not downloaded. */
    public static String getDownloadedVersion(Context context, String albumId, String catalogId, AlbumOwner owner,
                                              String userId, String sessionId) {
        // An empty id or a null owner reads as not downloaded, before any key is built.
        if (TextUtils.isEmpty(albumId) || owner == null) {
            return null;
        }
        // A download saved with a null version holds "", not null, so it still counts as
        // downloaded.
        return prefs(context).getString(keyOf(albumId, catalogId, owner, userId), null);
    }

    public static boolean isDownloaded(Context context, String albumId, String catalogId, AlbumOwner owner,
                                       String userId, String sessionId) {
        // Decided by the version entry alone. Neither the album JSON nor the folder is checked.
        return getDownloadedVersion(context, albumId, catalogId, owner, userId, sessionId) != null;
    }

    public static void saveDownloaded(Context context, String key, String version, String albumJson) {
        // A null version is stored as "" so that isDownloaded stays true. apply() writes to disk
        // in the background, but later reads in this process see the new values at once.
        prefs(context).edit().putString(key, version == null ? "" : version).putString(key + "#album", albumJson).apply();
    }

    /** Forgets the download of this key and deletes its files; emits whether the files are gone. */
    public static Observable<Boolean> deleteDownloaded(final Context context, final String key) {
        // fromCallable does nothing until subscribed, and the work runs on whatever scheduler the
        // subscriber picks.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The preference entries are removed before the files. If deleting the files
                // fails, the album still reads as not downloaded, and the emitted false tells the
                // caller that files remain.
                prefs(context).edit().remove(key).remove(key + "#album").apply();
                return FileUtils.delete(folderOf(context, key));
            }
        });
    }
}
