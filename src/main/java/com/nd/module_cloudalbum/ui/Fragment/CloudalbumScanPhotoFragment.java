/*
 * Displays one cloud album photo full size in a zoomable PhotoView. The photo and its position
 * come from arguments built by newInstance, and the owner URI and type come from the base class.
 * onCreateView calls initData, which resolves the normal image URL, chooses GIF or static display
 * from the disk-cached file, and attaches mImgLoadingLintener to drive the NdLoading view. A tap
 * toggles the host's full-screen flag, and for the current user a long press opens the host's more
 * menu.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.widget.loading.NdLoading;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览Fragment
 */

public class CloudalbumScanPhotoFragment extends CloudalbumAbsFragment {
	private Photo mPhoto;
	private NdLoading mNdLoading;
	private static final String PARAM_PHOTO = "params_photo";
	private static final String PARAM_POSITION = "position";
	private PhotoView mPhotoView;
	/**
	 * Stays -1 when the fragment has no arguments.
	 */
	private int mPosition = -1;

	/**
	 * Owner URI and type go through the setters and are kept by the base class's state saving.
	 * Photo and position go into the arguments bundle that onCreate reads back.
	 */
	public static CloudalbumScanPhotoFragment newInstance(String uri, String type, Photo photo, int position) {
		CloudalbumScanPhotoFragment fragment = new CloudalbumScanPhotoFragment();
		fragment.setOwnerUri(uri);
		fragment.setOwnerType(type);
		Bundle args = new Bundle();
		args.putParcelable(PARAM_PHOTO, photo);
		args.putInt(PARAM_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mPhoto = getArguments().getParcelable(PARAM_PHOTO);
			mPosition = getArguments().getInt(PARAM_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cloudalbum_fragment_scan_photo, container, false);
		mNdLoading = (NdLoading) view.findViewById(R.id.ndLoading);
		mPhotoView = (PhotoView) view.findViewById(R.id.photoview);

		initData();

		return view;
	}

	/**
	 * Listener for the first load. Start shows the loading view, while failure, cancel and
	 * completion all end it.
	 */
	ImageUtils.ImgLoadingLintener mImgLoadingLintener = new ImageUtils.ImgLoadingLintener() {
		@Override
		public void onLoadingStarted(String s, View view) {
			mNdLoading.startLoading();
		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {
			mNdLoading.finishLoading(false, null);
		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			mNdLoading.finishLoading(false, null);
			// After the first load, the image is displayed again from the same URL with no
			// listener, so this pass leaves the loading view alone. The download is now in the
			// disk cache, so the GIF check can succeed where the one in initData found no file.
			if (mPhoto != null && mPhoto.getImage() != null) {
				String url = mPhoto.getImage().getSrc();
				url = CommonUtils.getImageNormalUrl(url);
				if (TextUtils.isEmpty(url)) {
					return;
				}
				File imgFile = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
				if (imgFile != null && Utils.isGifFile(imgFile.getAbsolutePath())) {
					ImageUtils.displayGifImage(mPhotoView, url, null);
				}else {
					ImageUtils.displayImage(mPhotoView, url, ImageUtils.mNoBgOptions, null);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String s, View view) {
			mNdLoading.finishLoading(false, null);
		}

		@Override
		public void onProgressUpdate(String s, View view, long curLen, long total) {
			// A zero or negative total means the size is unknown, so no progress is shown.
			if (total > 0) {
				mNdLoading.updateProgress(curLen, total);
			}
		}

		@Override
		public void onLoadingProgress(long current, long totalCount) {
		}
	};

	private void initData() {
		// 大图展示
		if (mPhoto != null && mPhoto.getImage() != null) {
			String url = mPhoto.getImage().getSrc();
			url = CommonUtils.getImageNormalUrl(url);
			if (!TextUtils.isEmpty(url)) {
				// Before the first download the cache holds no file, so imgFile is null and the
				// static display path is taken.
				File imgFile = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
				if (imgFile != null && Utils.isGifFile(imgFile.getAbsolutePath())) {
					ImageUtils.displayGifImage(mPhotoView, url, mImgLoadingLintener);
				}else {
					ImageUtils.displayImage(mPhotoView, url, ImageUtils.mNoBgOptions, mImgLoadingLintener);
				}
			}
		}

		// 点击photoView切换全屏
		mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				Activity activity = getActivity();
				// A tap under any other host activity does nothing.
				if (activity != null && activity instanceof CloudalbumScanPhotoActivity) {
					CloudalbumScanPhotoActivity activity1 = (CloudalbumScanPhotoActivity) activity;
					activity1.mShouldFullScreen = !activity1.mShouldFullScreen;
					activity1.photoFullScreen();
				}
			}
		});

		// The long press is wired up only when the owner URI belongs to the current user.
		if (CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
			mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					Activity activity = getActivity();
					try {
						if (activity != null) {
							// A host that is not CloudalbumScanPhotoActivity makes this cast
							// throw. The exception is logged and the press is reported as
							// unhandled.
							CloudalbumScanPhotoActivity activity1 = (CloudalbumScanPhotoActivity) activity;
							if (activity1 != null) {
								activity1.showMoreMenu();
								return true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
		}
	}
}
