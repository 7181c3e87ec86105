/*
 * Uploads one image to the content service and blocks the calling thread until the upload listener
 * reports back. A non-GIF image is first scaled into the upload temp directory, and that copy is
 * deleted afterwards; a GIF is sent unchanged. The result is [fid, width, height], with fid "" on
 * upload failure. The result is null if the path is empty, the temp directory is missing, scaling
 * fails or starting the upload throws. The listener passes its result back through mFid,
 * isUploadFinish and the oWait monitor.
 */
package com.nd.android.module.album.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentServiceUploadListener;
import com.nd.contentService.ContentServiceUploader;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AlbumUploadCom {
	private String mFid = "";
	
	private Object oWait = new Object();
	
	/**
	 * The listener sets this before notify, so a waiter that has not yet reached wait() sees true
	 * and does not block.
	 */
	private boolean isUploadFinish = false;
	/**
	 * @param ctx
	 * @param imagePath
	 * @param album_path
	 * @return mFid && mResPicWidth && mResPicHeight 
	 */
	public String[] uploadImage(Context ctx, String imagePath, String album_path) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		File file = new File(imagePath);
		String fileName = file.getName();
		boolean isGif = false;;
		// The check ignores case, so "a.GIF" is uploaded unchanged.
		if (fileName.toLowerCase().endsWith("gif")) {// gif才直接上传原文件
			isGif = true;
		} else {
			String tempFilePath = FileUtils.getUploadTempDirPath(ctx);
			if (TextUtils.isEmpty(tempFilePath)) {
				return null;
			}
			// The scaled copy takes the source's name, so /x/photo.jpg becomes
			// <uploadTemp>/photo.jpg.
			file = new File(tempFilePath + File.separator + fileName);//压缩图路径，要上传文件
			if (!file.exists()) {
				try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			try {
				Utils.scaleImage(ctx, imagePath, file.getAbsolutePath());
			} catch (ScaleException e) {
				file.delete(); // 没有压缩成功，删除生成的文件
				return null;
			}
		}
		ContentServiceUploader uploader = new ContentServiceUploader();

		ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
		entity.fileName = file.getName();

		entity.file = file;
		entity.path = album_path;

		entity.uploadType = 1;

		// 添加图片 元数据属性 使其可搜索，图片大小等信息
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		// Reads only the size of the file actually uploaded, so the reported width and height are
		// those of the scaled copy. If decoding fails, outWidth and outHeight are -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.toString(), options);
		// Slot 0 is filled with the fid only after the wait loop ends.
		final String[] resPicSize = new String[3];
		try {
			JSONObject metaJson = new JSONObject();
			metaJson.put("width", options.outWidth);
			resPicSize[1] = String.valueOf(options.outWidth);
			
			metaJson.put("height", options.outHeight);
			resPicSize[2] = String.valueOf(options.outHeight);
			
			entity.metaJson = metaJson;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			// 设置session
			entity.session = SessionHolder.getInstance().getSession();

			uploader.upload(ctx, entity, new ContentServiceUploadListener() {

				@Override
				public void onSuccess(String filePath, String fid, String url) {
					isUploadFinish = true;
					if (oWait != null) {
						synchronized (oWait) {
							mFid = fid;
							oWait.notify();
						}
					}
				}
				
				@Override
				public void onFail(String filePath, String errorMsg, int code) {
					// On failure the cached session is dropped, so the next upload fetches a new
					// one.
					SessionHolder.getInstance().clearSession();
					isUploadFinish = true;
					if (oWait != null) {
						synchronized (oWait) {
							mFid = "";
							oWait.notify();
						}
					}
				}

				@Override
				public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException{
					// Replaces the entity's session with a freshly fetched one when the uploader
					// asks for a refresh.
					try {
						SessionHolder.getInstance().clearSession();
						entity.session = SessionHolder.getInstance().getSession();
					} catch (DaoException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onProgressed(String arg0, long arg1, long arg2) {
					// 上传进度回调，不处理
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (!isGif) {
				file.delete(); // 压缩图用１次后，删除
			}
			return null;
		}

		// Waits on oWait until the listener sets isUploadFinish. An InterruptedException only
		// loops back to wait again, so an interrupt does not end the wait.
		while (true) {
			synchronized (oWait) {
				try {
					if (!isUploadFinish) {
						oWait.wait();
					} else {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (!isGif) {
			file.delete(); // 压缩图用１次后，删除
		}
		resPicSize[0] = mFid;
		return resPicSize;
	}
}
