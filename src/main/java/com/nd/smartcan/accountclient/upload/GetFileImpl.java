/*
 * Implements IGetFile by copying a byte range of the source into a fresh temporary file in the
 * app's cache folder, then deleting that file once its chunk is done. getCopyFile seeks to start
 * and copies end minus start bytes in 8 KB pieces, and dealWithAfterUpLoad removes the copy.
 * Failures are logged and returned as null or ignored, never thrown.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Copies each chunk into a temporary file in the app's cache folder and deletes it after upload.
 */
public class GetFileImpl implements IGetFile {

    private static final String TAG = "GetFileImpl";
    private static final int BUFFER_SIZE = 8 * 1024;

    @Override
    public File getCopyFile(Context context, RandomAccessFile source, long start, long end) {
        // An empty or inverted range gives null without creating any file: for example, start 100
        // and end 100.
        if (source == null || end <= start) {
            return null;
        }
        File temp = null;
        FileOutputStream out = null;
        try {
            // createTempFile adds a unique part between the prefix and the suffix, so chunks
            // copied at the same time never share a file.
            temp = File.createTempFile("upload_chunk", ".tmp", context.getCacheDir());
            out = new FileOutputStream(temp);
            source.seek(start);
            byte[] buffer = new byte[BUFFER_SIZE];
            long left = end - start;
            while (left > 0) {
                // Asks for no more than what remains: with 20000 bytes left, the reads are 8192,
                // then 8192, then 3616.
                int read = source.read(buffer, 0, (int) Math.min(buffer.length, left));
                // If the source ends early, the copy stops and the file holds fewer bytes than
                // were asked for, with no error reported.
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (IOException e) {
            Log.w(TAG, "copy chunk failed: " + e.getMessage());
            // On an I/O error the partial copy is removed and null is returned, so the caller
            // never receives a half-written chunk.
            if (temp != null && !temp.delete()) {
                Log.w(TAG, "delete " + temp + " failed");
            }
            temp = null;
        } finally {
            // The stream is closed on every path, success or error; a failed close is only logged
            // and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }
        return temp;
    }

    @Override
    public void dealWithAfterUpLoad(File file) {
        // A null or already missing file is ignored, and a failed delete is only logged.
        if (file != null && file.exists() && !file.delete()) {
            Log.w(TAG, "delete " + file + " failed");
        }
    }
}
