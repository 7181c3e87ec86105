/*
 * Contract between a photo list screen and its presenter: requests go out through the methods here
 * and results come back through PhotoListView. In the impl, destroy cancels running requests so
 * their results never reach the view.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

import rx.Observable;

/**
 * The photos of one album (of a business catalog): loading them, their download size, deleting
 * and saving one, and the album's newest version.
 */
public interface PhotoListPresenter {

    /**
     * Loads the album's photos into the view; requestSync: ask the view to download the album
     * once they are shown.
     */
    void loadPhotos(Album album, long catalogId, String albumId, String photoId, OrderTypePhotos.PhotosType photosType,
                    OrderTypePhotos.OrderType orderType, boolean requestSync);

    /** loadPhotos after the album changed: asks for its download when requestSync. */
    void syncPhotos(Album album, long catalogId, String albumId, String photoId, OrderTypePhotos.PhotosType photosType,
                    OrderTypePhotos.OrderType orderType, boolean requestSync);

    /**
     * Reloads the album's photos newest first without asking for a download.
     */
    void refreshPhotos(long catalogId, Album album);

    /** The bytes the album's photos take, to the view's setCapacity. */
    void loadCapacity(String albumId);

    /** The album as the server has it now, to the view's refreshAlbum. */
    void fetchAlbum(String albumId);

    /**
     * Does nothing for a photo with no Photo. After a delete, the album is fetched again and
     * handed to refreshAlbum.
     */
    void deletePhoto(PhotoExt photoExt);

    /** Saves the photo to the device's gallery and counts the download. */
    void savePhoto(PhotoExt photoExt);

    /** The newest photo of the album (a portrait album's owner's portrait), null when it has none. */
    Observable<PhotoExt> getPortraitPhoto(String platform, AlbumOwner currentOwner, AlbumOwner albumOwner, String albumId,
                                          String sessionId, int category, String catalogId, int offset, int limit, int type);

    /**
     * Unsubscribes every request. Results of requests still running never reach the view, and in
     * the impl no later request runs either.
     */
    void destroy();

    interface PhotoListView extends BaseView {

        void showPhotos(List<PhotoExt> photos);

        void setRefreshingState(boolean refreshing);

        void showError(String errorMessage);

        void showToast(@StringRes int message);

        void showLoading(@StringRes int loadingText);

        void dismissLoading();

        void setCapacity(Capacity capacity);

        void refreshAlbum(Album album);

        void updateAlbum(Album album);

        /**
         * loadPhotos asks for this when requestSync is true, after calling showPhotos.
         */
        void onAlbumSyncRequested(Album album);

        void onPhotoDownloaded(PhotoExt photoExt);

        /**
         * The impl uses this context to look up the album's downloaded version and files.
         */
        Context getHostContext();

        Context getActivityContext();
    }
}
