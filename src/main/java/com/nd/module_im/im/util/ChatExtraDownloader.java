/*
 * Downloads a picture url into a cache folder and returns the file. A url already downloaded is
 * returned without a request. Each transfer is written to a ".part" file that is renamed to the
 * cached name only when complete, so a cut-off download never looks cached. Running connections
 * are kept by url, so that cancel can stop one and release can stop all; after release, every
 * download fails at once.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.nd.android.sdp.common.photoviewpager.ExtraDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the pictures of a chat for the photo viewer into the app's cache; release() stops the
 * downloads still running when the screen goes.
 */
public class ChatExtraDownloader implements ExtraDownloader {
    private final File mDir;
    /**
     * Each url maps to its open connection, for the length of its download only.
     */
    private final ConcurrentHashMap<String, HttpURLConnection> mRunning = new ConcurrentHashMap<>();
    /**
     * volatile because release runs on a different thread from the downloads that check it.
     */
    private volatile boolean mReleased;

    public ChatExtraDownloader(Context context) {
        mDir = new File(context.getCacheDir(), "chat_pictures");
    }

    @Override
    public File download(String url) throws IOException {
        if (mReleased) {
            throw new IOException("released");
        }
        // The cache has no expiry, so a file already downloaded is returned for as long as it
        // exists.
        File file = cached(url);
        if (file.exists()) {
            return file;
        }
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("cannot make " + mDir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        mRunning.put(url, connection);
        File part = new File(mDir, file.getName() + ".part");
        try {
            // Any 2xx status is accepted: 200 / 100 is 2, but 304 / 100 is 3, which fails.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // After a successful rename no ".part" file is left, so the delete in finally does
            // nothing; after a failure it removes the partial file.
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
            return file;
        } finally {
            part.delete();
            // The two-argument remove drops the entry only if it still maps to this connection, so
            // a newer download of the same url stays cancellable.
            mRunning.remove(url, connection);
            connection.disconnect();
        }
    }

    /** Where the file of a url is kept once it is downloaded. */
    public File cached(String url) {
        // The file name is the url's hashCode in hex; a hashCode of 255 gives "ff".
        return new File(mDir, Integer.toHexString(url.hashCode()));
    }

    public void release() {
        mReleased = true;
        for (HttpURLConnection connection : mRunning.values()) {
            connection.disconnect();
        }
        mRunning.clear();
    }

    /** Stops the download of this url if it is running. */
    protected void cancel(String url) {
        HttpURLConnection connection = url == null ? null : mRunning.remove(url);
        if (connection != null) {
            connection.disconnect();
        }
    }
}
