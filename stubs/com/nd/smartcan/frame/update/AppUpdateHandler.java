// Stand-in for the maker's MAF app updater (com.nd.smartcan.frame.update), not served by any registry.
package com.nd.smartcan.frame.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the version the update check found; its update has the app's download service fetch the package.
 */
public final class AppUpdateHandler {

    private static final AppUpdateHandler INSTANCE = new AppUpdateHandler();

    private volatile VersionInfo mVersionInfo;
    private volatile AppUpdateListener mListener;

    public interface AppUpdateListener {
        void onAppUpdateSuccess(String apkPath);

        void onAppUpdateFailed(String erroNo, String reason);
    }

    private AppUpdateHandler() {
    }

    public static AppUpdateHandler getInstance() {
        return INSTANCE;
    }

    /** The version found by the last check; null when none is known. */
    public VersionInfo getVersionInfo() {
        return mVersionInfo;
    }

    /** Holds the version the update check found. */
    public void setVersionInfo(VersionInfo versionInfo) {
        mVersionInfo = versionInfo;
    }

    /** Has the app's update download service (com.nd.component.update.DownloadService) fetch the known version. */
    public void update(Context context, AppUpdateListener listener) {
        final VersionInfo info = mVersionInfo;
        if (info == null || info.download_url == null) {
            listener.onAppUpdateFailed("-1", "no version to update to");
            return;
        }
        mListener = listener;
        context.startService(new Intent().setClassName(context, "com.nd.component.update.DownloadService"));
    }

    /** The download service's report, handed to the listener on the main thread: the package's path, or null. */
    public void onDownloaded(final String apkPath) {
        final AppUpdateListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (apkPath != null) {
                    listener.onAppUpdateSuccess(apkPath);
                } else {
                    listener.onAppUpdateFailed("-2", "download failed");
                }
            }
        });
    }
}
