/*
 * Runs at most one decompression thread per path at a time and passes its outcome to every
 * listener that asked for that path. addTask starts a DecompressThread on the first request for a
 * path and only appends the listener on later requests. The thread reports back through onComplete
 * or onError, which move to the main thread, call FileCryptHelper.encode on the path, drop the
 * task, notify each listener still reachable and then drop the listener list. Both maps are static
 * and are created only inside getInstance, so instances must come from it before any other call.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DecompressThreadManager implements DecompressThread.OnDecompressThreadCallback {

    private static DecompressThreadManager mInstance;
    private static Map<String, DecompressThread> mDecompressionTask;
    /**
     * Listeners are held through weak references, so one that has been garbage collected is
     * skipped at dispatch instead of being kept alive by this map.
     */
    private static Map<String, List<WeakReference<DecompressListener>>> mDecompressionListener;
    public final static String FLAG_OK = "ok";

    public DecompressThreadManager() {
    }

    public static DecompressThreadManager getInstance() {
        if (null == mInstance) {
            mInstance = new DecompressThreadManager();
            mDecompressionTask = new ConcurrentHashMap<>();
            mDecompressionListener = new ConcurrentHashMap<>();
        }
        return mInstance;
    }

    public boolean exists(String path) {
        return mDecompressionTask.containsKey(path);
    }

    /**
     * Requests are keyed by path: two calls for the same path before it finishes start one thread
     * and leave a two-entry listener list, and both listeners are called once it ends.
     */
    public void addTask(String path, DecompressListener decompressListener) {
        if (!exists(path)) {
            DecompressThread decompressTask = new DecompressThread(path, this);
            mDecompressionTask.put(path, decompressTask);

            List<WeakReference<DecompressListener>> listener = new ArrayList<>();
            listener.add(new WeakReference<>(decompressListener));
            mDecompressionListener.put(path, listener);
            decompressTask.start();
        } else {
            List<WeakReference<DecompressListener>> listener = mDecompressionListener.get(path);
            listener.add(new WeakReference<>(decompressListener));
        }
    }

    /**
     * Only forgets tasks and listeners. A thread already running still calls back later, and its
     * callback then finds no listener list and returns after encoding.
     */
    public void cleanTask() {
        mDecompressionTask.clear();
        mDecompressionListener.clear();
    }

    @Override
    public void onComplete(final String path, final String destDir) {
        // Posting to the main looper makes every listener run on the UI thread, whatever thread
        // the decompression finished on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                FileCryptHelper.encode(path);
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listener = mDecompressionListener.get(path);
                // No list means cleanTask ran after the thread started, so nobody is notified.
                if (listener == null) return;
                for (WeakReference<DecompressListener> ref : listener) {
                    if (null != ref && null != ref.get()) {
                        ref.get().onComplete(destDir);
                    }
                }
                // Removed last, and only while it is still this task's list: a listener that asks
                // again during dispatch keeps the fresh task's list.
                if (mDecompressionListener.get(path) == listener) mDecompressionListener.remove(path);
            }
        });
    }

    @Override
    public void onError(final String path, final Exception error) {
        // Same sequence as onComplete, but each live listener gets the exception instead of the
        // destination directory.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                FileCryptHelper.encode(path);
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listener = mDecompressionListener.get(path);
                if (listener == null) return;
                for (WeakReference<DecompressListener> ref : listener) {
                    if (null != ref && null != ref.get()) {
                        ref.get().onError(error);
                    }
                }
                if (mDecompressionListener.get(path) == listener) mDecompressionListener.remove(path);
            }
        });
    }
}
