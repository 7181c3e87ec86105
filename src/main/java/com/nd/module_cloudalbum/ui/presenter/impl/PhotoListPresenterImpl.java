/*
 * Every request here is a callable run through RxUtil.applySchedulers and added to one
 * CompositeSubscription, which destroy ends. loadPhotos is the main path: it fetches the photo
 * list and looks up the version that the album sync last downloaded for this user and session.
 * When such a version exists, it flags the album as upgradable if the versions differ and points
 * each photo that has a downloaded file at that file. Deleting a photo fetches the album again
 * afterwards, and saving a photo records the download on the server before writing the gallery
 * copy.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.db.dao.SyncDownloadChecker;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.PhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.SessionManager;
import com.nd.module_cloudalbum.ui.util.UserIdProvider;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads an album's photos from the cloud album server; photos the album sync downloaded show
 * from their files, and an album downloaded at another version than the server's is marked as
 * having an upgrade.
 */
public class PhotoListPresenterImpl implements PhotoListPresenter {

    private final PhotoListView view;
    /**
     * Final and never replaced, so once destroy has run, CompositeSubscription unsubscribes every
     * newly added request at once and its result never reaches the view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PhotoListPresenterImpl(PhotoListView view) {
        this.view = view;
    }

    @Override
    public void loadPhotos(final Album album, final long catalogId, final String albumId, final String photoId,
                           final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType,
                           final boolean requestSync) {
        // The owner and the host context are read when loadPhotos is called, then captured for the
        // request.
        final AlbumOwner owner = view.getAlbumOwner();
        final Context context = view.getHostContext();
        // Refreshing is switched off again on both the success path and the error path.
        view.setRefreshingState(true);
        subscriptions.add(Observable.fromCallable(new Callable<List<PhotoExt>>() {
            @Override
            public List<PhotoExt> call() throws Exception {
                List<PhotoExt> photos = PhotoOperator.getPhotoExtList(albumId, photoId, photosType, orderType, owner);
                String userId = String.valueOf(UserIdProvider.getUserId());
                String catalog = String.valueOf(catalogId);
                String version = SyncDownloadChecker.getDownloadedVersion(context, albumId, catalog, owner, userId,
                        SessionManager.getInstance().getSessionId());
                // When no version comes back, the album's upgrade flag is left untouched and no
                // photo gets a local path.
                if (version != null) {
                    // For example, downloaded version "3" with album ver "4" sets hasUpgrade true,
                    // while equal strings set it false; TextUtils.equals treats two nulls as
                    // equal.
                    album.setHasUpgrade(!TextUtils.equals(version, album.getVer()));
                    // The folder key is built from album, catalog, owner and user; the session id
                    // is not part of it.
                    File folder = SyncDownloadChecker.folderOf(context, SyncDownloadChecker.keyOf(albumId, catalog, owner, userId));
                    for (PhotoExt photoExt : photos) {
                        if (photoExt.getImage() != null && photoExt.getPhoto().getPhotoId() != null) {
                            // A photo's downloaded file is named by its photo id inside that
                            // folder.
                            File file = new File(folder, photoExt.getPhoto().getPhotoId());
                            // Only an existing regular file is used, so photos without a file get
                            // no local path.
                            if (file.isFile()) {
                                photoExt.getImage().setSyncLocalPath(file.getPath());
                            }
                        }
                    }
                }
                return photos;
            }
        }).compose(RxUtil.<List<PhotoExt>>applySchedulers()).subscribe(new Action1<List<PhotoExt>>() {
            @Override
            public void call(List<PhotoExt> photos) {
                view.setRefreshingState(false);
                view.showPhotos(photos);
                // The sync request comes only after showPhotos, so when the view is asked it
                // already has the list and the album with its upgrade flag set.
                if (requestSync) {
                    view.onAlbumSyncRequested(album);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.setRefreshingState(false);
                view.showError(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_net_warn_net_error));
            }
        }));
    }

    @Override
    public void syncPhotos(Album album, long catalogId, String albumId, String photoId, OrderTypePhotos.PhotosType photosType,
                           OrderTypePhotos.OrderType orderType, boolean requestSync) {
        // Takes the same path as loadPhotos, and requestSync alone decides whether the download is
        // asked for.
        loadPhotos(album, catalogId, albumId, photoId, photosType, orderType, requestSync);
    }

    @Override
    public void refreshPhotos(long catalogId, Album album) {
        loadPhotos(album, catalogId, album.getAlbumId(), null, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);
    }

    @Override
    public void loadCapacity(final String albumId) {
        final AlbumOwner owner = view.getAlbumOwner();
        subscriptions.add(Observable.fromCallable(new Callable<Capacity>() {
            @Override
            public Capacity call() throws Exception {
                // Sums the image sizes of every photo in the list and skips photos with no image.
                // For example, sizes 100 and 250 plus one photo without an image give 350.
                long bytes = 0;
                // Makes a fresh full list request, independent of what the screen already shows.
                for (PhotoExt photoExt : PhotoOperator.getPhotoExtList(albumId, null, OrderTypePhotos.PhotosType.time,
                        OrderTypePhotos.OrderType.desc, owner)) {
                    if (photoExt.getImage() != null) {
                        bytes += photoExt.getImage().getSize();
                    }
                }
                Capacity capacity = new Capacity();
                capacity.setCapacity(bytes);
                return capacity;
            }
        }).compose(RxUtil.<Capacity>applySchedulers()).subscribe(new Action1<Capacity>() {
            @Override
            public void call(Capacity capacity) {
                view.setCapacity(capacity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // without a size the download asks no question about it
            }
        }));
    }

    @Override
    public void fetchAlbum(final String albumId) {
        final AlbumOwner owner = view.getAlbumOwner();
        subscriptions.add(Observable.fromCallable(new Callable<Album>() {
            @Override
            public Album call() throws Exception {
                return CloudalbumOperator.getAlbumSingle(albumId, owner);
            }
        }).compose(RxUtil.<Album>applySchedulers()).subscribe(new Action1<Album>() {
            @Override
            public void call(Album album) {
                view.refreshAlbum(album);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showError(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_err_load_album_failure));
            }
        }));
    }

    @Override
    public void deletePhoto(final PhotoExt photoExt) {
        final Photo photo = photoExt.getPhoto();
        // A photo with no Photo is ignored, with no loading shown and no message.
        if (photo == null) {
            return;
        }
        final AlbumOwner owner = view.getAlbumOwner();
        view.showLoading(R.string.cloudalbum_deleting);
        subscriptions.add(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The single photo id is sent as a one-item batch delete.
                return CloudalbumOperator.patchDeletePhotos(Collections.singletonList(photo.getPhotoId()), owner);
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean deleted) {
                view.dismissLoading();
                // A false result counts as a failed delete; only a true result fetches the album
                // again, and that result goes to refreshAlbum.
                view.showToast(deleted ? R.string.cloudalbum_delete_success : R.string.cloudalbum_delete_photo_failed);
                if (deleted) {
                    fetchAlbum(photo.getAlbumId());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.dismissLoading();
                view.showError(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_delete_photo_failed));
            }
        }));
    }

    @Override
    public void savePhoto(final PhotoExt photoExt) {
        final Photo photo = photoExt.getPhoto();
        // Saving needs both the Photo and its image; without them nothing happens and nothing is
        // shown.
        if (photo == null || photo.getImage() == null) {
            return;
        }
        final AlbumOwner owner = view.getAlbumOwner();
        subscriptions.add(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The download is recorded on the server first and its result is not used. If that
                // call throws, no gallery copy is made and the error is shown.
                CloudalbumOperator.getDownloadPhoto(photo.getPhotoId(), owner);
                return LocalFileUtil.saveImageToGallery(photo.getTitle(), photo.getImage().getSrc(), false);
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean saved) {
                view.showToast(saved ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
                if (saved) {
                    // onPhotoDownloaded is called only when the gallery save returned true.
                    view.onPhotoDownloaded(photoExt);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showError(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_download_photo_failed));
            }
        }));
    }

    @Override
    public Observable<PhotoExt> getPortraitPhoto(String platform, AlbumOwner currentOwner, final AlbumOwner albumOwner,
                                                 final String albumId, String sessionId, int category, String catalogId,
                                                 final int offset, final int limit, int type) {
        // Returns a cold observable with no schedulers applied, kept outside the composite. The
        // caller subscribes, chooses threads and must cancel it, because destroy does not stop it.
        return Observable.fromCallable(new Callable<PhotoExt>() {
            @Override
            public PhotoExt call() throws Exception {
                List<PhotoExt> photos = PhotoOperator.getPhotoExtList(albumId, null, OrderTypePhotos.PhotosType.time,
                        OrderTypePhotos.OrderType.desc, offset, Math.max(1, limit), albumOwner);
                // Only the first photo of the newest-first page is returned, and an empty or null
                // page gives null.
                return photos == null || photos.isEmpty() ? null : photos.get(0);
            }
        });
    }

    @Override
    public void destroy() {
        // The composite stays unsubscribed after this, so this presenter can start no further
        // requests.
        subscriptions.unsubscribe();
    }
}
