/*
 * Carries out the actions of a photo detail screen. Most methods wrap one blocking album or photo
 * operator call in an Observable that runs on the RxJava io scheduler and reports back on the
 * Android main thread. The view supplies the album owner for most calls and receives results
 * through its callbacks. Several actions first show a pending indicator that both the success and
 * failure callbacks clear. Every subscription goes into one CompositeSubscription, so onDestroy
 * can release all outstanding work together.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.CloudalbumHttpComRx;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudablumPhotoDetailPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CloudablumPhotoDetailPresenterImpl implements CloudablumPhotoDetailPresenter {

    /**
     * Receives every result and error, and is also asked for the album owner from inside most
     * requests, which means that getter runs on a background thread.
     */
    private CloudablumPhotoDetailPresenter.View mView;
    /**
     * Collects every subscription started here so they can all be released in one call when the
     * screen goes away.
     */
    private CompositeSubscription mCompositeSubscription;


    public CloudablumPhotoDetailPresenterImpl(CloudablumPhotoDetailPresenter.View pView) {
        this.mView = pView;
        // The field is still null at this point; the composite returned here is the one every
        // method below adds to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    /**
     * Deletes one photo through the batch delete call and tells the view only when that call
     * returns true.
     */
    @Override
    public void deletePhoto(final String photoId) {
        // The indicator is shown on the calling thread before the request starts; onNext and
        // onError both clear it.
        mView.pending(R.string.cloudalbum_loading);

        Subscription deletePhotoSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The batch delete takes a list, so the single id becomes a one-element list, for
                // example "p1" becomes ["p1"].
                List<String> photoIdList = new ArrayList<String>();
                photoIdList.add(photoId);
                boolean result;

                try {
                    // This runs on an io thread, so getAlbumOwner is read off the main thread as
                    // well.
                    result = CloudalbumOperator.patchDeletePhotos(photoIdList, mView.getAlbumOwner());
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // Emitted on both the success and the failure path; the subscriber below does
                // nothing on completion.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        mView.cleanPending();
                        // A false result only clears the indicator and leaves the photo in the
                        // view.
                        if (result)
                            mView.setDeletPhoto();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String message;
                        // The toast text is built from the exception together with the
                        // delete-failed string resource.
                        message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                        mView.errorToast(message);
                    }
                });
        mCompositeSubscription.add(deletePhotoSubscription);
    }

    /**
     * Asks the operator for the photo's download and reports success to the view; onNext treats
     * any emitted string as success.
     */
    @Override
    public void downloadPhoto(final String photoId, final boolean isFromPortrait, final String uid) {

        // No indicator is shown by this method, yet onNext and onError still call cleanPending, so
        // the view has to accept that call without a pending indicator.
        Subscription downloadPhotoSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String downloadTimes = CloudalbumOperator.getDownloadPhoto(photoId,mView.getAlbumOwner());
                    subscriber.onNext(downloadTimes);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        mView.cleanPending();
                        mView.photoDownloaded();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                        mView.errorToast(msg);
                    }
                });
        mCompositeSubscription.add(downloadPhotoSubscription);
    }

    /**
     * Sends the new title and description and hands the Photo returned by the operator, not the
     * one passed in, to updatePhoto.
     */
    @Override
    public void editPhoto(final Photo photo, final String titile, final String description) {
        // Cleared in onNext after the edit, or in onError after the failure toast is shown.
        mView.pending(R.string.cloudalbum_loading);

        Subscription editPhotoSubscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                try {
                    // The edited Photo comes back from the operator; the view is refreshed from
                    // this returned object.
                    Photo photo1 = PhotoOperator.editPhoto(photo, titile, description, mView.getAlbumOwner());
                    subscriber.onNext(photo1);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Photo>() {
                    @Override
                    public void onNext(Photo photo) {
                        mView.cleanPending();
                        mView.updatePhoto(photo);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_update_photo_faile);
                        mView.errorToast(msg);
                        mView.cleanPending();
                    }
                });
        mCompositeSubscription.add(editPhotoSubscription);
    }

    /**
     * Sets an album's cover by editing the album with the chosen image and passes the returned
     * album to coverSuccess.
     */
    @Override
    public void setCoverPhoto(final Album album, final Image image) {
        mView.pending(R.string.cloudalbum_loading);

        Subscription setCoverPhotoSubscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                Album newAlbum = null;
                try {
                    // The album's current title is passed back unchanged, so the edit supplies the
                    // image while keeping the title as it is.
                    newAlbum = CloudalbumOperator.editAlbum(album, album.getTitle(), image, mView.getAlbumOwner());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(newAlbum);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onNext(Album album) {
                        mView.cleanPending();
                        mView.coverSuccess(album);
                    }

                    // Completion clears the indicator as well, so on success cleanPending runs
                    // twice and the view must accept repeated calls.
                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_photo_setcover_failed);
                        mView.errorToast(msg);
                    }
                });
        mCompositeSubscription.add(setCoverPhotoSubscription);
    }

    /**
     * Sets the user's portrait from a photo and image; success is shown only by the indicator
     * being cleared.
     */
    @Override
    public void setPortraitPhoto(final Photo photo, final Image image) {
        mView.pending(R.string.cloudalbum_loading);

        Subscription setCoverPhotoSubscription = Observable.create(new Observable.OnSubscribe<Portrait>() {
            @Override
            public void call(Subscriber<? super Portrait> subscriber) {
                Portrait portrait = null;
                try {
                    // Unlike the album and photo calls in this class, this one passes no album
                    // owner.
                    portrait = CloudalbumOperator.setPortrait(photo, image);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(portrait);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Portrait>() {
                    @Override
                    public void onNext(Portrait portrait) {
                        // The returned Portrait is not handed to the view.
                        mView.cleanPending();
                    }

                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_photo_setcover_failed);
                        mView.errorToast(msg);
                    }
                });
        mCompositeSubscription.add(setCoverPhotoSubscription);
    }

    /**
     * Reloads the user's portrait and passes it to setPortraitData; no pending indicator is shown.
     */
    @Override
    public void refreshPortraitPhoto() {
        // The Observable comes from CloudalbumHttpComRx and no schedulers are added here, so the
        // thread that runs setPortraitData depends on what getUserPortrait sets up.
        Subscription refreshPortraitPhotoSubscription = CloudalbumHttpComRx.getUserPortrait(mView.getAlbumOwner()).subscribe(new Subscriber<PhotoExt>() {
            @Override
            public void onNext(PhotoExt photoExt) {
                mView.setPortraitData(photoExt);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_failed);
            }
        });
        mCompositeSubscription.add(refreshPortraitPhotoSubscription);
    }

    /**
     * Queries the selfie task status without showing an indicator and passes the result straight
     * to getErpSelfiesSuccess.
     */
    @Override
    public void getErpSelfiesStatus() {
        Subscription getErpSelfiesStatusSubscription = Observable.create(new Observable.OnSubscribe<ResultGetTaskStatus>() {
            @Override
            public void call(Subscriber<? super ResultGetTaskStatus> subscriber) {
                try {
                    // This status call takes no album owner, unlike the other operator calls in
                    // this class.
                    ResultGetTaskStatus erpSelfiseTaskStatus = PhotoOperator.getErpSelfiseTaskStatus();
                    subscriber.onNext(erpSelfiseTaskStatus);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    @Override
                    public void onNext(ResultGetTaskStatus result) {

                            mView.getErpSelfiesSuccess(result);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                ;


        mCompositeSubscription.add(getErpSelfiesStatusSubscription);
    }

    /**
     * Fetches the extended photo list and hands it to setPhotoExtList; no pending indicator is
     * shown.
     */
    @Override
    public void getPhotoExtList(final String albumId, final String photoId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType) {
        Subscription getPhotoExtListSubscription = Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                List<PhotoExt> photoExtList = null;
                try {
                    // The four arguments go to the operator in the order this method receives
                    // them, followed by the view's album owner.
                    photoExtList = PhotoOperator.getPhotoExtList(albumId, photoId, photosType, orderType, mView.getAlbumOwner());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(photoExtList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PhotoExt>>() {
                    @Override
                    public void onNext(List<PhotoExt> list) {
                        // The view receives the whole fetched list in a single callback.
                        mView.setPhotoExtList(list);

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast text is built from the exception and the get-photo-failure
                        // resource.
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_failure);
                        mView.errorToast(message);
                    }
                });
        mCompositeSubscription.add(getPhotoExtListSubscription);
    }


    /**
     * Call when the view is destroyed; it releases the shared composite that holds the
     * subscriptions every method above started.
     */
    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
