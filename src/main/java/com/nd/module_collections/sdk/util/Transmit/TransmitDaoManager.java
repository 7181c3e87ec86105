/*
 * Wraps Dentry uploads and downloads for favourites. Every upload first builds a fresh Dentry
 * named after the file, under /collections with scope 1. It then sends the file by md5 only, by
 * quick upload, or by a full upload. normalUploadSync turns the asynchronous upload listener into
 * a blocking call that returns the parsed entry. doDownload starts a transfer whose progress
 * reaches the caller's listener.
 */
package com.nd.module_collections.sdk.util.Transmit;

import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * 传输帮助类: puts a favorite's file on the content service (public scope, under the
 * collections folder) and gives back its entry.
 */
public class TransmitDaoManager {

    private static final String COLLECTIONS_PATH = "/collections";
    private static final int SCOPE_PUBLIC = 1;

    private static Dentry newDentry(String fileName) {
        // A new builder on each call, so concurrent uploads share no Dentry.
        return new Dentry.DentryBuilder().setName(fileName).setPath(COLLECTIONS_PATH)
                .setScope(SCOPE_PUBLIC).build();
    }

    /**
     * md5快速上传
     */
    public static Dentry quickUploadByMd5(String strMD5, String fileName) throws DaoException {
        return newDentry(fileName).quickUploadByMd5(strMD5, 0, null);
    }

    /**
     * 快速上传: fails (DaoException) when the service does not hold the file's content yet.
     */
    public static Dentry quickUpload(String strFilePath, String fileName) throws DaoException {
        return newDentry(fileName).quickUpload(strFilePath, 0, null);
    }

    /**
     * 普通上传, waiting for the upload to end; returns the new entry.
     */
    public static Dentry normalUploadSync(String strFilePath, String fileName) throws DaoException {
        // Count one; whichever end callback comes first releases the waiter, and a second
        // countDown would change nothing.
        final CountDownLatch done = new CountDownLatch(1);
        // One-element array, because the anonymous listener can only capture effectively final
        // locals. The latch makes its write visible after await returns.
        final Object[] result = new Object[1];
        newDentry(fileName).upload(strFilePath, null, null, null, new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            }

            @Override
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
                                         long progress, long total) {
            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception ex) {
                result[0] = ex;
                done.countDown();
            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
                                            Object data) {
                result[0] = data;
                done.countDown();
            }
        }, 0, 0, 0);
        try {
            // Blocks the calling thread with no timeout until a fail or execute callback arrives.
            done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up can still see the interruption.
            Thread.currentThread().interrupt();
            throw new DaoException(1000, "upload interrupted");
        }
        if (result[0] instanceof Exception) {
            throw new DaoException(1000, "upload failed: " + ((Exception) result[0]).getMessage());
        }
        // The listener's data is turned into text and parsed as the entry's JSON.
        return Dentry.fromJson(result[0] == null ? null : result[0].toString());
    }

    /**
     * 下载: fetches the entry of this id to localUri; accessKey, when given, is the content
     * service session. Returns the transfer task id; progress goes to the listener.
     */
    public static String doDownload(String localUri, UUID dentryId, String accessKey,
                                    IDataProcessListener listener) throws DaoException {
        Dentry dentry = new Dentry();
        dentry.setDentryId(dentryId);
        // A null or empty key means no session. Any other text must be in UUID form, or
        // UUID.fromString throws IllegalArgumentException.
        UUID session = TextUtils.isEmpty(accessKey) ? null : UUID.fromString(accessKey);
        return Dentry.download(localUri, dentry, 0, false, session, listener, "", "");
    }
}
