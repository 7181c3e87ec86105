/*
 * Runs one extraction on its own thread. run() derives the target directory from the archive path
 * and skips the work when the marker from an earlier success is present. It then reports
 * completion or the caught exception, and both callbacks run on this worker thread, not the thread
 * that started it.
 */
package com.nd.ele.ndr.parse.util.decompress;

import com.nd.ele.ndr.parse.util.UnZipFileUtil;

import java.io.File;

/**
 * Unzips one file (the key) into "<key>-unzip", marks the result with an "ok" file and reports
 * back through the callback.
 */
public class DecompressThread extends Thread {

    public interface DecompressCallback {
        void onComplete(String path, String descFile);

        void onError(String path, Exception e);
    }

    private final String mPath;
    private final DecompressCallback mCallback;

    public DecompressThread(String path, DecompressCallback callback) {
        mPath = path;
        mCallback = callback;
    }

    @Override
    public void run() {
        String descFile = mPath + "-unzip";
        try {
            // The marker goes inside the output directory, for example "/a/b.zip-unzip/" plus
            // FLAG_OK. It is created only after extraction returns, so an interrupted earlier run
            // leaves no marker and the archive is extracted again.
            File flag = new File(descFile, DecompressThreadManager.FLAG_OK);
            if (!flag.exists()) {
                UnZipFileUtil.unZipFiles(mPath, descFile);
                flag.createNewFile();
            }
            // Called both after a fresh extraction and when the marker shows the work was already
            // done, with the same directory path.
            mCallback.onComplete(mPath, descFile);
        } catch (Exception e) {
            // Any exception lands here, including a failure to create the marker, and run() never
            // throws. An exception thrown by onComplete itself is also caught and reported through
            // onError.
            mCallback.onError(mPath, e);
        }
    }
}
