/*
 * Loads chat-room cover images through Universal Image Loader. getDisplayUri turns a cover path
 * into the room cover URL from CSUtils and ignores the requested size. displayAvatar starts the
 * load. For circular avatars, when loading starts or fails, it draws the default resource as a
 * circle in the background and shows it, and a completed load cancels that job. Both option sets
 * are built once in initOptions with memory caching off.
 */
package com.nd.android.im.chatroom_ui.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.im.chatroom_sdk.sdk.utils.CSUtils;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RoomAvatarManager extends AbstractAvatarManager {

    public RoomAvatarManager(int defaultImageResource) {
        super(defaultImageResource);
    }

    @Override
    protected void initOptions(int defaultImageResource) {
        // Memory caching is disabled for both option sets; cacheOnDisk comes from the superclass.
        cacheInMemory = false;
        File externalCacheDir = IMGlobalVariable.getContext().getExternalCacheDir();
        // Without external storage, both cache dirs stay null; the covers are kept in the
        // loader's own disk cache either way.
        if (externalCacheDir != null) {
            // Circle and normal covers get separate subdirectories under the external cache,
            // created if absent.
            circleCacheDir = new File(externalCacheDir, "chatRoomCircleCache");
            normalCacheDir = new File(externalCacheDir, "chatRoomNormalCache");
            if (!circleCacheDir.exists()) {
                circleCacheDir.mkdirs();
            }
            if (!normalCacheDir.exists()) {
                normalCacheDir.mkdirs();
            }
        }
        // Circle options run CircleProcessor on the image and set no loading placeholder. The
        // normal options show the default image while loading and do not reset the view first.
        DisplayImageOptions.Builder circleBuilder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageResource)
                .showImageOnFail(defaultImageResource)
                .cacheOnDisk(cacheOnDisk)
                .cacheInMemory(cacheInMemory)
                .preProcessor(new CircleProcessor());
        circleOptions = circleBuilder.build();

        DisplayImageOptions.Builder normalBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageResource)
                .showImageForEmptyUri(defaultImageResource)
                .showImageOnFail(defaultImageResource)
                .resetViewBeforeLoading(false)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk);
        normalOptions = normalBuilder.build();
    }

    @Override
    public String getDisplayUri(String avatarPath) {
        // Defaults to SIZE_320, but the size is not used when building the URL.
        return getDisplayUri(avatarPath, CsManager.CS_FILE_SIZE.SIZE_320);
    }

    @Override
    public String getDisplayUri(String avatarPath, CsManager.CS_FILE_SIZE fileSize) {
        // fileSize plays no part; a null path gives an empty URI.
        return (avatarPath == null ? "" : CSUtils.getRoomCoverUrl(avatarPath));
    }

    @Override
    protected String[] getDisplayUris(String avatarRemoteId) {
        String bigUrl = getDisplayUri(avatarRemoteId);
        String smallUrl = getDisplayUri(avatarRemoteId, CsManager.CS_FILE_SIZE.SIZE_80);
        // Both entries are the same URL because size is ignored: path "x" gives [url(x), url(x)].
        return new String[]{bigUrl, smallUrl};
    }

    @Override
    public void displayAvatar(final String uri, ImageView imageView, final boolean circleAvatar, CsManager.CS_FILE_SIZE fileSize, DisplayImageOptions options) {
        try {
            if (options == null) {
                // Null options fall back to the superclass's circle or normal options.
                options = getOptions(circleAvatar);
            }
            final String displayed = fileSize != null ? getDisplayUri(uri, fileSize) : getDisplayUri(uri);

            ImageLoader.getInstance().displayImage(displayed, imageView, options, new ImageLoadingListener() {

                // One placeholder job per displayAvatar call, shared only by this listener's
                // callbacks.
                private Subscription loadingSubscription;

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The placeholder job starts only for circular avatars whose callback URI
                    // matches and whose view is an ImageView, and only if no job is already live.
                    if (isLoadedMatch(displayed, imageUri, view, circleAvatar)) {
                        if (!RxJavaUtils.isSubscribed(loadingSubscription)) {
                            loadingSubscription = loadCircleBitmap(view);
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (isLoadedMatch(displayed, imageUri, view, circleAvatar)) {
                        if (!RxJavaUtils.isSubscribed(loadingSubscription)) {
                            loadingSubscription = loadCircleBitmap(view);
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Completion cancels a pending placeholder job so it cannot overwrite the
                    // loaded image; unlike start and failure, it does not require circleAvatar.
                    if (isSameUriOnView(displayed, imageUri, view)) {
                        if (RxJavaUtils.isSubscribed(loadingSubscription)) {
                            loadingSubscription.unsubscribe();
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    //do nothing
                }
            });
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so a failed display leaves the view as it was.
            Logger.e("AbstractAvatarManager", "displayAvatar error : " + e.toString());
        }
    }

    private boolean isLoadedMatch(String displayed, String imageUri, View view, boolean circleAvatar) {
        return (isSameUriOnView(displayed, imageUri, view) && circleAvatar);
    }

    private boolean isSameUriOnView(String displayed, String imageUri, View view) {
        return (displayed.equals(imageUri) && view != null && view instanceof ImageView);
    }

    /**
     * Decodes defaultImageRes, rounds it with CircleProcessor, emits it only if non-null and
     * completes. The subscriber sets the bitmap on the view and unsubscribes itself after showing
     * it, on completion or on error.
     */
    private Subscription loadCircleBitmap(final View view) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitCircleBitmap((Subscriber) o);
            }

            public void emitCircleBitmap(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), defaultImageRes);
                Bitmap circleBitmap = new CircleProcessor().process(bitmap);
                if (circleBitmap != null) {
                    subscriber.onNext(circleBitmap);
                }
                subscriber.onCompleted();
            }
        }).compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        this.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        this.unsubscribe();
                    }

                    @Override
                    public void onNext(Object o) {
                        showBitmap((Bitmap) o);
                    }

                    public void showBitmap(Bitmap bitmap) {
                        ((ImageView) view).setImageBitmap(bitmap);
                        this.unsubscribe();
                    }
                });
    }

}
