/*
 * Callback for the outcome of unpacking an offline HTML5 package: either the folder it went into
 * or the failure that stopped it.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

/**
 * Result of unpacking an offline HTML5 document package.
 */
public interface DecompressListener {

    /**
     * @param destPath the folder the package was unpacked into, ending with a separator
     */
    void onComplete(String destPath);

    void onError(Throwable e);
}
