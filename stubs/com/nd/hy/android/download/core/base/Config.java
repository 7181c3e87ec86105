// Stand-in for the download SDK's settings (com.nd.hy.android.download.core.base), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.download.core.base;

/**
 * Settings shared by the download manager and its threads.
 */
public final class Config {

    /** Root directory of downloaded files; DownloadManager sets it. */
    public static String DOWNLOAD_ROOT_DIRECTORY = null;

    private Config() {
    }
}
