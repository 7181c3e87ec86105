/*
 * Resolves the "uploadTemp" cache directory, where AlbumUploadCom writes scaled copies and which
 * AlbumComponent reports in its cache info.
 */
package com.nd.android.module.album.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

public class FileUtils {
	/**
	 * 得到上传时用的图片的临时目录
	 */
	public static String getUploadTempDirPath(Context ctx){
		return StorageUtils.getIndividualCacheDirectory(ctx, "uploadTemp").getAbsolutePath();
	}
}
