// Stand-in for the maker's MAF app updater (com.nd.smartcan.frame.update), not served by any registry.
package com.nd.smartcan.frame.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the version the update check found and downloads its package into the app's cache.
 */
public final class AppUpdateHandler {

    private static final AppUpdateHandler INSTANCE = new AppUpdateHandler();

    private volatile VersionInfo mVersionInfo;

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

    /** Downloads the known version's package on a worker thread and reports its path. */
    public void update(final Context context, final AppUpdateListener listener) {
        final VersionInfo info = mVersionInfo;
        if (info == null || info.download_url == null) {
            listener.onAppUpdateFailed("-1", "no version to update to");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(context.getCacheDir(), "update_" + info.version_code + ".apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.download_url).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    listener.onAppUpdateSuccess(apk.getAbsolutePath());
                } catch (Exception e) {
                    listener.onAppUpdateFailed("-2", e.getMessage());
                }
            }
        }).start();
    }
}
