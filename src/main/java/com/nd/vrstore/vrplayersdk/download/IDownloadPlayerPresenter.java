/*
 * Contract between the download presenter and its view: the presenter fetches the paged player
 * list and runs downloads, and reports begin, progress, finish and failure through IView.
 */
package com.nd.vrstore.vrplayersdk.download;

import android.content.Context;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerDataList;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;

public interface IDownloadPlayerPresenter {

	VrPlayerDataList getPlayerInfoList(Context context,
			PlayerSdkConfig config, long deviceType, int storeToolVersion,
			boolean hasTotalCount, int offset, int limit) throws DaoException;

	void startDownload(final Context context,
			final UpdateParam updateParam, final PlayerSdkConfig mConfig);

	interface IView {

		/**
		 * 更新进度
		 */
		void updateProgress(int progress, int max);

		/**
		 * saveFilePath is where the APK now is: an existing file reused without downloading, or
		 * the path the download reported.
		 */
		void onDownloadFinish(UpdateParam updateParam, String saveFilePath);

		/**
		 * 开始下载
		 */
		void onBeginDownload();

		/**
		 * 出错了
		 */
		void onDownloadFail();
	}
}
