/*
 * Runs at most one DecompressThread per key and lets later callers with the same key wait on that
 * thread's result. addTask either adds a listener to the running key or records and starts a new
 * thread with this manager as its callback. The thread reports through onComplete or onError,
 * which post to the main thread, drop the task, notify each listener still reachable and drop the
 * list. Both maps are static and are created together with the instance on the first getInstance
 * call.
 */
package com.nd.ele.ndr.parse.util.decompress;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解压缩的队列。对同一个文件的多次解压支持监听并等待结果。
 */
public class DecompressThreadManager implements DecompressThread.DecompressCallback {
    private static DecompressThreadManager mInstance;

    public static final String FLAG_OK = "ok";

    /**
     * Keyed by the decompression path.
     */
    private static Map<String, DecompressThread> mDecompressionTask;//用来存开启的线程
    /**
     * Listeners are held weakly, so one that has been garbage collected is silently skipped;
     * callers must keep their own reference to be called back.
     */
    private static Map<String, List<WeakReference<DecompressListener>>> mDecompressionListener;//用来存当前解压文件的listener

    public static DecompressThreadManager getInstance() {
        if(mInstance == null) {
            mInstance = new DecompressThreadManager();
            mDecompressionTask = new ConcurrentHashMap<>();
            mDecompressionListener = new ConcurrentHashMap<>();
        }
        return mInstance;
    }

    /**
     * 这个key已经存在，说明当前已经开启了线程
     */
    public boolean exists(String key){
        return mDecompressionTask.containsKey(key);//key为解压的路径
    }

    /**
     * 添加监听
     */
    public void addTask(String key, final DecompressListener decompressListener){
        if(exists(key)){
            //如果已经存在，则直接把listener存下来
            mDecompressionListener.get(key).add(new WeakReference<DecompressListener>(decompressListener));
        }else{
            // The manager passes itself as the callback that receives the thread's result.
            DecompressThread decompressThread = new DecompressThread(key, this);
            mDecompressionTask.put(key, decompressThread);
            List<WeakReference<DecompressListener>> listeners = new ArrayList<>();
            listeners.add(new WeakReference<DecompressListener>(decompressListener));
            mDecompressionListener.put(key, listeners);
            // The thread starts only after both map entries exist, so its callback finds the
            // listener list.
            decompressThread.start();
        }
    }

    /**
     * Only forgets the tracking; threads already running still call back and then find no
     * listeners. A later addTask for the same key starts a new thread.
     */
    public void cleanTask(){
        mDecompressionTask.clear();
        mDecompressionListener.clear();
    }

    @Override
    public void onComplete(final String path, final String descFile) {
        // Listeners are always called on the main thread, whichever thread finished the work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removed first, so an addTask made after this point, even from inside a listener,
                // starts a new thread rather than joining the finished one.
                mDecompressionTask.remove(path);
                // Null if cleanTask ran first; there is nothing to notify then.
                List<WeakReference<DecompressListener>> listener = mDecompressionListener.get(path);
                if (listener == null) return;
                for (WeakReference<DecompressListener> decompressListener : listener) {
                    if(decompressListener != null && decompressListener.get() != null){
                        decompressListener.get().onComplete(descFile);
                    }
                }
                // If a listener called addTask for this path during notification, a new list now
                // sits under the key; the identity check keeps it.
                if (mDecompressionListener.get(path) == listener) mDecompressionListener.remove(path);
            }
        });
    }

    @Override
    public void onError(final String path, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Same order as onComplete: forget the task, notify live listeners, then drop the
                // list only if it is unchanged.
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listener = mDecompressionListener.get(path);
                if (listener == null) return;
                for (WeakReference<DecompressListener> decompressListener : listener) {
                    if(decompressListener != null && decompressListener.get() != null){
                        decompressListener.get().onError(e);
                    }
                }
                if (mDecompressionListener.get(path) == listener) mDecompressionListener.remove(path);
            }
        });
    }
}
