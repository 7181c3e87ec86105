/*
 * Runs one download on its own thread. run() resolves the favourite's dentry id to a download
 * address and a local target, then posts the begin event. It streams the response into the .tmp
 * file and posts progress per buffer, then renames the file and posts the end. mPaused and
 * mTransmitListener are volatile because the UI thread writes them while run() reads them. As a
 * Thread, it is started once with start().
 */
package com.nd.module_collections.sdk.util.Transmit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file favourite from the content service to its local path (through a ".tmp"
 * file, renamed when complete). The result listener hears progress, the end or the failure;
 * the transmit listener hears the bytes moved. Both are called on the main thread. pause()
 * stops the transfer; the favourite can be downloaded again later.
 */
public class DownloadTransmiter extends Thread {

    /** Hears how many bytes of how many have arrived. */
    public interface TransmitListener {
        void onTransmit(long transmitted, long total);
    }

    private final Context mContext;
    private final Favorite mFavorite;
    private final IDataProcessListener mResultListener;
    /**
     * Bound to the main looper, so posts land on the UI thread whichever thread built this object.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile TransmitListener mTransmitListener;
    private volatile boolean mPaused;

    public DownloadTransmiter(Context context, Favorite favorite, IDataProcessListener resultListener) {
        super("collections-download");
        // The application context is kept so that the running thread does not hold on to a screen.
        mContext = context.getApplicationContext();
        mFavorite = favorite;
        mResultListener = resultListener;
    }

    public void setmTransmitListener(TransmitListener listener) {
        mTransmitListener = listener;
    }

    public void pause() {
        // Checked before each buffer read, so a read already in progress finishes first; a paused
        // run then posts neither an end nor a failure.
        mPaused = true;
    }

    /** What to tell the user about a failed download (e null: a general failure). */
    public static String getDownloadError(Context context, Exception e) {
        // The HTTP status error thrown in run is an IOException too, so it also gets the
        // no-network text.
        if (e instanceof IOException) {
            return context.getString(R.string.collections_net_warn_no_network);
        }
        return context.getString(R.string.collections_download_failed);
    }

    @Override
    public void run() {
        final String key = Favorite.getDentryIdString(mFavorite);
        final String url = ContentService.instance.getDownloadFileUrl(key);
        File target;
        try {
            // No local path exists yet, so a failure here reports the download address in the path
            // slot.
            target = new LocalFileUtil(mContext).getPath(mFavorite);
        } catch (IOException e) {
            fail(key, url, e);
            return;
        }
        final String path = target.getAbsolutePath();
        // Data goes to the side file first, so the target only ever appears complete.
        File tmp = new File(path + ".tmp");
        // Begin is posted before the connection opens, so the UI can show the start even if
        // connecting fails.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultListener.onNotifyBeginExecute(key, path, false);
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Falls back to the stored size when the server sends no length: for example, a length
            // of -1 with content.size 3072 gives total 3072.
            final long total = connection.getContentLength() > 0 ? connection.getContentLength() : mFavorite.content.size;
            File dir = tmp.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop. Progress is
                // posted per chunk, so for a 20000-byte file it is posted at 8192, 16384 and
                // 20000.
                while (!mPaused && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress(key, path, done, total);
                }
            } finally {
                // Both streams are closed even when a write throws, before the catch deletes the
                // side file.
                out.close();
                in.close();
            }
            if (mPaused) {
                // The partial .tmp file stays; a later run truncates it when it opens a new
                // FileOutputStream on it.
                return;
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("can't move " + tmp + " to " + target);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultListener.onNotifyPostExecute(key, path, false, path);
                }
            });
        } catch (IOException e) {
            // Runs for HTTP status errors, stream errors and a failed rename alike, so no partial
            // side file is left after a failure.
            tmp.delete();
            fail(key, path, e);
        } finally {
            // Also runs on the paused return, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(final String key, final String path, final long done, final long total) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultListener.onNotifyProgress(key, path, false, done, total);
                // Read once into a local, so a listener cleared on the UI thread meanwhile cannot
                // turn null between the check and the call.
                TransmitListener listener = mTransmitListener;
                if (listener != null) {
                    listener.onTransmit(done, total);
                }
            }
        });
    }

    private void fail(final String key, final String path, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultListener.onNotifyPostFail(key, path, false, e);
            }
        });
    }
}
