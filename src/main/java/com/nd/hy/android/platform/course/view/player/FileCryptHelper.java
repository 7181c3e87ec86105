/*
 * Passes a file to FileCrypt for encoding or decoding, using the encrypt flag of the download
 * manager's thread factory when that factory is a StudyDownloadThreadFactory; with any other
 * factory it only logs a warning. An empty path or a file that does not exist is ignored.
 */
package com.nd.hy.android.platform.course.view.player;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.hy.android.platform.course.view.download.StudyDownloadThreadFactory;
import com.nd.up91.security.FileCrypt;

import java.io.File;

/**
 * 加密解密
 */
public class FileCryptHelper {

    /**
     * Returns without encoding when the factory reports isEncrypt as false; a null encrypt flag is
     * passed to FileCrypt as an empty string.
     */
    public static void encode(String path) {
        //== 对文件进行加密 ==
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }

        DownloadThreadFactory downloadThreadFactory = DownloadManager.getInstance().getDownloadThreadFactory();
        if (downloadThreadFactory instanceof StudyDownloadThreadFactory) {
            if (!((StudyDownloadThreadFactory)downloadThreadFactory).isEncrypt()){//不加密
                Log.d("FileCryptHelper","isEncrypt = false");
                return ;
            }
            String encryptFlag = ((StudyDownloadThreadFactory)downloadThreadFactory).getEncryptFlag() == null ? "" : ((StudyDownloadThreadFactory)downloadThreadFactory).getEncryptFlag();
            Log.d("FileCryptHelper","encode file = " + path);
            FileCrypt.encode(path, encryptFlag);
        } else {
            Log.w("FileCryptHelper","DownloadThreadFactory is not instanceof StudyDownloadThreadFactory");
        }
    }

    /**
     * Unlike encode, this does not consult isEncrypt, so it calls FileCrypt.decode whenever the
     * factory type matches; a null flag again becomes an empty string.
     */
    public static void decode(String path) {
        //== 对文件进行解密 ==
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }

        DownloadThreadFactory downloadThreadFactory = DownloadManager.getInstance().getDownloadThreadFactory();
        if (downloadThreadFactory instanceof StudyDownloadThreadFactory) {
            String encryptFlag = ((StudyDownloadThreadFactory)downloadThreadFactory).getEncryptFlag() == null ? "" : ((StudyDownloadThreadFactory)downloadThreadFactory).getEncryptFlag();
            Log.d("FileCryptHelper","decode file = " + path);
            FileCrypt.decode(path, encryptFlag);
        } else {
            Log.w("FileCryptHelper","DownloadThreadFactory is not instanceof StudyDownloadThreadFactory");
        }
    }

}
