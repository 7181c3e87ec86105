/*
 * The contract every image engine meets: loads go through doRequest, get or downloadFile, the
 * caches are reached through clearMemory and getDiskCache, and getTargetClass tells which targets
 * the engine takes.
 */
package com.velsavan.android.monet.core;

/**
 * The engine that carries out image loads; an app names its implementation in the manifest, and
 * of several the one of the highest priority is used.
 */
public interface LoadWorker {

    int getPrior();

    /** The kind of target the worker shows pictures in. */
    Class<?> getTargetClass();

    /**
     * Sets how the worker turns a url into its cache key.
     */
    void setKeyGenerator(com.velsavan.android.monet.core.key.IKeyGenerator generator);

    /** Loads the request's picture into its target. */
    <T> void doRequest(LoadRequest<T> request);

    /** Loads the request's picture at the size and hands it back (on the calling thread). */
    android.graphics.Bitmap get(LoadRequest<?> request, int width, int height) throws Exception;

    /** Downloads the request's picture into the disk cache and gives its file. */
    java.io.File downloadFile(LoadRequest<?> request);

    /** Stops the view's load and lets go of its picture. */
    void clear(android.widget.ImageView imageView);

    /**
     * MemoryKeeper.clear calls this to empty the worker's memory cache.
     */
    void clearMemory(LoadContext ctx);

    DiskCache getDiskCache();
}
