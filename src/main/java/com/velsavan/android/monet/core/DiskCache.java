/*
 * The disk cache operations a LoadWorker exposes; each takes the caller's LoadContext, which
 * carries the Android context.
 */
package com.velsavan.android.monet.core;

import java.io.File;
import java.util.List;

/**
 * The worker's disk cache of pictures.
 */
public interface DiskCache {

    void clear(LoadContext ctx);

    boolean remove(LoadContext ctx, String uri);

    boolean contains(LoadContext ctx, String uri);

    String getPath(LoadContext ctx);

    List<File> findFiles(LoadContext ctx, String source);

    File findSource(LoadContext ctx, String path);
}
