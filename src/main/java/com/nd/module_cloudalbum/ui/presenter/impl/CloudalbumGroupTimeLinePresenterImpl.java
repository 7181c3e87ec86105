/*
 * Runs timeline loading, batch photo download, batch photo delete and a personal-use album query
 * for a View that shows an album timeline. Each method shows a busy state on the View, runs a
 * blocking CloudalbumOperator call on the io scheduler, and delivers the outcome to the View on
 * the Android main thread. Every subscription is added to one CompositeSubscription, and onDestroy
 * unsubscribes it so no callback reaches the View after that. The View's getAlbumOwner is called
 * from inside each worker, so it runs on a background thread.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumGroupTimeLinePresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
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

/**
 * 时间轴页面、相册页面(具有时间轴样式)公用的presenter
 */
public class CloudalbumGroupTimeLinePresenterImpl implements
		CloudalbumGroupTimeLinePresenter {

	private final View mView;

	/**
	 * Holds every task started by this presenter so onDestroy can cancel them together.
	 */
	private CompositeSubscription mCompositeSubscription;

	public CloudalbumGroupTimeLinePresenterImpl(
			View view) {
		mView = view;
		mCompositeSubscription = RxUtil
				.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
	}

	@Override
	public void getTimeLine(final TimeLineItems existItems,
							final String offset_id, final String limit) {

		// loading(false) is called from both onCompleted and onError, so the spinner clears on
		// success and on failure.
		mView.loading(true);
		Subscription getTimeLineSubscription = Observable.create(new Observable.OnSubscribe<TimeLineItems>() {
			@Override
			public void call(Subscriber<? super TimeLineItems> subscriber) {
				try {
					// The operator call blocks, which is why the task is subscribed on the io
					// scheduler rather than run on the main thread.
					TimeLineItems items = CloudalbumOperator.getTimeLine(
							existItems, offset_id, limit, mView.getAlbumOwner());
					subscriber.onNext(items);
				} catch (ResourceException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<TimeLineItems>() {
					@Override
					public void onCompleted() {
						mView.loading(false);
					}

					@Override
					public void onError(Throwable e) {
						mView.loading(false);
						String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_gettimeline_failed);
						mView.errorToast(message);
					}

					@Override
					public void onNext(TimeLineItems timeLineItems) {
						mView.gotTimeLine(timeLineItems);
					}
				});
		mCompositeSubscription.add(getTimeLineSubscription);
	}

	/**
	 * 下载图片
	 */
	@Override
	public void multiDownloadPhotos(final ArrayList<PhotoExt> photoExts) {
		// The pending state set here is cleared in both terminal callbacks below.
		mView.pending(R.string.cloudalbum_downloading);

		Subscription multiDownloadPhotosSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				boolean isSuccess = false;
				try {
					// Photos are saved in order and the loop stops at the first failed save; e.g.
					// with three photos where the second fails, the third is never tried and false
					// is emitted. An empty list emits false.
					for (int i = 0; i < photoExts.size(); i++) {
						Photo photo = photoExts.get(i).getPhoto();
						// The return value of this call is not used; the gallery save reads the
						// photo's image source.
						CloudalbumOperator.getDownloadPhoto(photo.getPhotoId(), mView.getAlbumOwner());
						isSuccess = LocalFileUtil.saveImageToGallery(
								photo.getTitle(), photo.getImage().getSrc(), false);
						if (!isSuccess) {
							break;
						}
					}
					subscriber.onNext(isSuccess);
				} catch (ResourceException e) {
					e.printStackTrace();
					subscriber.onError(e);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						mView.cleanPending();
					}

					@Override
					public void onError(Throwable e) {
						mView.cleanPending();
						String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
						mView.errorToast(message);
					}

					@Override
					public void onNext(Boolean isSuccess) {
						mView.multiPhotosDownloaded(isSuccess);
					}
				});
		mCompositeSubscription.add(multiDownloadPhotosSubscription);
	}

	/**
	 * 删除图片
	 */
	@Override
	public void multiDeletePhotos(final ArrayList<PhotoExt> photoExts) {
		// A null or empty selection does nothing, and the View gets no pending state.
		if (photoExts != null && photoExts.size() > 0) {
			mView.pending(R.string.cloudalbum_deleting);

			Subscription multiDeletePhotosSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
				@Override
				public void call(Subscriber<? super Boolean> subscriber) {
					/* 构建要删除的photoId列表 */
					List<String> photoIdList = new ArrayList<String>();
					// Entries that are null, have no photo or have an empty id are skipped, so
					// only real ids go into the single batch delete request.
					for (int i = 0; i < photoExts.size(); i++) {
						if (photoExts.get(i) != null
								&& photoExts.get(i).getPhoto() != null
								&& !TextUtils.isEmpty(photoExts.get(i)
								.getPhoto().getPhotoId())) {
							photoIdList.add(photoExts.get(i).getPhoto()
									.getPhotoId());
						}
					}

					try {
						boolean result = CloudalbumOperator.patchDeletePhotos(
								photoIdList, mView.getAlbumOwner());
						subscriber.onNext(result);
					} catch (ResourceException e) {
						e.printStackTrace();
						subscriber.onError(e);
					}
					subscriber.onCompleted();

				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Boolean>() {
						@Override
						public void onCompleted() {
							mView.cleanPending();
						}

						@Override
						public void onError(Throwable e) {
							mView.cleanPending();
							String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
							mView.errorToast(message);
						}

						@Override
						public void onNext(Boolean result) {
							mView.multiPhotosDeleted(result);
						}
					});
			mCompositeSubscription.add(multiDeletePhotosSubscription);
		}
	}

	/**
	 * 获取个人使用相册的id集合
	 */
	@Override
	public void getPersonalUseAlbum() {
		Subscription getPersonalUseAlbumSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
			@Override
			public void call(Subscriber<? super ArrayList<String>> subscriber) {
				ArrayList<String> personalUseAlbumIds = new ArrayList<String>();
				try {
					List<Album> personalUseAlbums = CloudalbumOperator.getAlbumList(
							"2", mView.getAlbumOwner());

					// Only album ids are kept, and null entries in the returned list are skipped.
					for (Album album : personalUseAlbums) {
						if (album != null) {
							personalUseAlbumIds.add(album.getAlbumId());
						}
					}
					subscriber.onNext(personalUseAlbumIds);
				} catch (ResourceException e) {
					// On a ResourceException nothing is emitted and the subscriber gets no
					// terminal event, so the View is not told about the failure.
					e.printStackTrace();
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ArrayList<String>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(ArrayList<String> personalUseAlbumIds) {
						mView.gotPersonalUseAlbumIds(personalUseAlbumIds);
					}
				});
		mCompositeSubscription.add(getPersonalUseAlbumSubscription);
	}

	@Override
	public void onDestroy() {
		// Cancels every task added above; results that arrive later are not passed to the View.
		RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
	}
}
