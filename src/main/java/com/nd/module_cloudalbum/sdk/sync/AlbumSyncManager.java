/*
 * Runs one album's download on a background thread per key, with shared state in three places.
 * RUNNING stops a second start of the same key, CANCELLED carries cancel requests into the loop,
 * and SyncManager holds the state that getSyncStatus reads. forceSync claims the key and spawns
 * the thread. sync then fetches the album and its photo list, downloads each missing image into
 * the key's folder, and saves the album's JSON and version. Every step and every failure is
 * broadcast, and every path ends in state 0.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.db.dao.SyncDownloadChecker;
import com.nd.module_cloudalbum.sdk.sync.manager.SyncManager;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads an album's photos to the device on a thread of its own and tells how it goes by
 * broadcasts: sync.ACTION_START, sync.ACTION_SYNCING (sync.PROGRESS 0..1), sync.ACTION_PRE_COMPELETE,
 * sync.ACTION_COMPELETED, or sync.ACTION_CANCEL with sync.EXCEPTION_NAME; each carries sync.ID,
 * sync.PARENT_ID, sync.TOTAL_COUNT and sync.COMPLETED_COUNT. States: -100 never synced, 3 queued,
 * 1 downloading, 2 saving, 0 done or stopped.
 */
public final class AlbumSyncManager {

    /**
     * Holds cancel requests by key; sync consumes one at its next photo, and forceSync clears any
     * left over before a new run.
     */
    private static final Set<String> CANCELLED = ConcurrentHashMap.newKeySet();
    /**
     * Holds the keys that have a live sync thread; add and remove are atomic, so two starts at
     * once cannot both win.
     */
    private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

    private AlbumSyncManager() {
    }

    public static int getSyncStatus(String albumId, String catalogId, AlbumOwner owner, String userId, String sessionId) {
        return SyncManager.getInstance().getState(SyncDownloadChecker.keyOf(albumId, catalogId, owner, userId));
    }

    public static void startSync(Context context, String albumId, String catalogId, AlbumOwner owner,
                                 String userId, String sessionId) {
        forceSync(context, albumId, catalogId, owner, false, userId, sessionId);
    }

    /** Starts the sync; force downloads again the photos that are on the device already. */
    public static void forceSync(Context context, final String albumId, final String catalogId, final AlbumOwner owner,
                                 final boolean force, String userId, String sessionId) {
        // The thread keeps only the application context, so an Activity passed in is not held by
        // the sync.
        final Context app = context.getApplicationContext();
        final String key = SyncDownloadChecker.keyOf(albumId, catalogId, owner, userId);
        // add returns false when the key is already present, so a second start while a sync runs
        // does nothing.
        if (!RUNNING.add(key)) {
            return;
        }
        SyncManager.getInstance().setState(key, 3);
        // Drops a cancel left from an earlier run, which would otherwise stop this run at its
        // first photo.
        CANCELLED.remove(key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sync(app, key, albumId, catalogId, owner, force);
                } finally {
                    // Freed in finally, so the key can be started again even if sync throws
                    // something its catch does not take, such as an Error.
                    RUNNING.remove(key);
                }
            }
        }, "cloudalbum-sync").start();
    }

    public static void cancelSync(Context context, String albumId, String catalogId, AlbumOwner owner,
                                  String userId, String sessionId) {
        CANCELLED.add(SyncDownloadChecker.keyOf(albumId, catalogId, owner, userId));
    }

    static void sync(Context context, String key, String albumId, String catalogId, AlbumOwner owner, boolean force) {
        SyncManager manager = SyncManager.getInstance();
        int total = 0;
        int completed = 0;
        send(context, "sync.ACTION_START", albumId, catalogId, 0, 0, 0, null);
        try {
            // A missing album is raised as an exception, so the catch below broadcasts the cancel
            // with that name.
            Album album = CloudalbumOperator.getAlbumSingle(albumId, owner);
            if (album == null) {
                throw new IllegalStateException("sync.EXCEPTION_ALBUM_REMOVED");
            }
            List<PhotoExt> photos = PhotoOperator.getPhotoExtList(albumId, null, OrderTypePhotos.PhotosType.time,
                    OrderTypePhotos.OrderType.desc, owner);
            // When the list is empty the loop never runs, so the division below never sees a zero
            // total.
            total = photos.size();
            manager.setState(key, 1);
            File folder = SyncDownloadChecker.folderOf(context, key);
            folder.mkdirs();
            for (PhotoExt photoExt : photos) {
                // remove both tests and clears the request, so one cancel stops only this run.
                if (CANCELLED.remove(key)) {
                    throw new IllegalStateException("sync.EXCEPTION_USER_CANCEL");
                }
                if (photoExt.getPhoto() != null && photoExt.getImage() != null) {
                    File file = new File(folder, photoExt.getPhoto().getPhotoId());
                    // A file already on the device counts as completed without a download unless
                    // force is set. A failed download skips both the count and the progress
                    // broadcast, while entries without a photo or image go uncounted but still
                    // broadcast.
                    if ((force || !file.isFile()) && !download(CommonUtils.getImageNormalUrl(photoExt.getImage().getSrc()), file)) {
                        continue;
                    }
                    completed++;
                }
                // Progress is completed over total; for example, 3 of 8 photos gives 0.375.
                send(context, "sync.ACTION_SYNCING", albumId, catalogId, (float) completed / total, total, completed, null);
            }
            manager.setState(key, 2);
            send(context, "sync.ACTION_PRE_COMPELETE", albumId, catalogId, 1, total, completed, null);
            // Cleared on the copy about to be saved, so the stored JSON carries false.
            album.setHasUpgrade(false);
            // If writing the JSON fails, the catch turns a finished download into a cancel
            // broadcast.
            SyncDownloadChecker.saveDownloaded(context, key, album.getVer(), new ObjectMapper().writeValueAsString(album));
            manager.setState(key, 0);
            send(context, "sync.ACTION_COMPELETED", albumId, catalogId, 1, total, completed, null);
        } catch (Exception e) {
            manager.setState(key, 0);
            // Messages starting with sync. pass through, such as the two raised above; others
            // become sync.EXCEPTION_ plus the class name, so an IOException gives
            // sync.EXCEPTION_IOException.
            String name = e.getMessage() != null && e.getMessage().startsWith("sync.") ? e.getMessage()
                    : "sync.EXCEPTION_" + e.getClass().getSimpleName();
            send(context, "sync.ACTION_CANCEL", albumId, catalogId, 0, total, completed, name);
        }
    }

    /** Downloads the address into the file; false when it could not be had. */
    static boolean download(String address, File file) {
        if (address == null) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                // A reply other than 200 returns before the file is opened, so nothing is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // out closes before in, also when a write fails; the exception then reaches
                    // the catch below.
                    out.close();
                    in.close();
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Removes the partial file, so the isFile check in sync does not take it as already
            // downloaded on the next run.
            file.delete();
            return false;
        }
    }

    private static void send(Context context, String action, String albumId, String catalogId, float progress,
                             int total, int completed, String exceptionName) {
        Intent intent = new Intent(action);
        intent.putExtra("sync.ID", albumId);
        intent.putExtra("sync.PARENT_ID", catalogId);
        intent.putExtra("sync.PROGRESS", progress);
        intent.putExtra("sync.TOTAL_COUNT", total);
        intent.putExtra("sync.COMPLETED_COUNT", completed);
        if (exceptionName != null) {
            intent.putExtra("sync.EXCEPTION_NAME", exceptionName);
        }
        context.sendBroadcast(intent);
    }
}
