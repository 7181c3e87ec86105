package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Gives the file to send for one chunk of a chunked upload, and cleans it up afterwards.
 */
public interface IGetFile {

    /**
     * A file holding the bytes [start, end) of the source, or null when they cannot be read.
     */
    File getCopyFile(Context context, RandomAccessFile source, long start, long end);

    /**
     * Called with the file from getCopyFile once its chunk has been sent (or has failed).
     */
    void dealWithAfterUpLoad(File file);
}
