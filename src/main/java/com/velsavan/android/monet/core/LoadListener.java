/*
 * Callbacks for one request: onFinish gets a LoadResult, onException a LoadException.
 */
package com.velsavan.android.monet.core;

/**
 * Told about one request: its progress (on the main thread), its result and its failure.
 */
public interface LoadListener {

    void onProgress(long current, long total);

    void onFinish(LoadResult result);

    void onException(LoadException e);
}
