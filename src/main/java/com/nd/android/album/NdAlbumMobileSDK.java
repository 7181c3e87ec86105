/*
 * A single object made on first use hands out Browse helpers; each Browse passes its calls
 * unchanged to the album service AlbumManager returned when the Browse was made, and lets the
 * service's DaoException through to the caller.
 */
package com.nd.android.album;

import com.nd.android.album.bean.AlbumCategory;
import com.nd.android.album.bean.ErpTaskStatus;
import com.nd.android.album.bean.Photo;
import com.nd.android.album.inter.IAlbumService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The album SDK's entry for browsing: a user's albums, an album's photos page by page and the
 * status of the upload task; served by AlbumManager's album service.
 */
public final class NdAlbumMobileSDK {

    private static NdAlbumMobileSDK instance;

    private NdAlbumMobileSDK() {
    }

    /**
     * Synchronized so two threads can't both create the first instance.
     */
    public static synchronized NdAlbumMobileSDK getInstance() {
        if (instance == null) {
            instance = new NdAlbumMobileSDK();
        }
        return instance;
    }

    public Browse browse() {
        // A new Browse is made on each call, holding the album service of that moment.
        return new Browse(AlbumManager.getInstance().getAlbumService());
    }

    /** The browsing calls. */
    public static final class Browse {
        private final IAlbumService mService;

        Browse(IAlbumService service) {
            mService = service;
        }

        public List<AlbumCategory> getAlbumList(long uid) throws DaoException {
            return mService.getAlbumCategory(uid);
        }

        /** Up to limit photos of the album created before the timestamp (0: the latest). */
        public List<Photo> getPhotoList(String albumDentryId, long timestamp, int limit) throws DaoException {
            // Paging goes by timestamp: pass 0 for the newest page, then the creation time of the
            // oldest photo received, to get the next, older page of at most limit photos.
            return mService.getPhotoList(albumDentryId, timestamp, limit);
        }

        /** The status the server reports for the upload task of the uploaded photo. */
        public ErpTaskStatus getErpTaskStatus(String dentryId) throws DaoException {
            return mService.notifyErpTaskCom(dentryId);
        }
    }
}
