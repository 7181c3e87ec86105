/*
 * Gives access to photo changes through a single AlbumClient made on first use; each PhotoManager
 * it hands out forwards its calls to the album service AlbumManager returned at that moment.
 */
package com.nd.android.album;

import com.nd.android.album.inter.IAlbumService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The album SDK's client for changes to photos; served by AlbumManager's album service.
 */
public final class AlbumClient {

    private static AlbumClient instance;

    private AlbumClient() {
    }

    /**
     * Synchronized so two threads can't both create the first instance.
     */
    public static synchronized AlbumClient getInstance() {
        if (instance == null) {
            instance = new AlbumClient();
        }
        return instance;
    }

    public PhotoManager getPhotoManager() {
        // A new PhotoManager is made on each call, holding the service AlbumManager returns now; a
        // service AlbumManager serves later is not seen by it.
        return new PhotoManager(AlbumManager.getInstance().getAlbumService());
    }

    /** The photo changes. */
    public static final class PhotoManager {
        private final IAlbumService mService;

        PhotoManager(IAlbumService service) {
            mService = service;
        }

        /** Deletes the photo of the entry id with the session (both UUIDs). */
        public void deletePhoto(String dentryId, String session) throws DaoException {
            mService.deletePhoto(dentryId, session);
        }
    }
}
