/*
 * Each start request spawns a worker thread. The worker streams the package to a local file,
 * verifies its MD5 and reports the result to AppUpdateHandler. It then stops the service for this
 * start id.
 */
package com.nd.component.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Service of the update download: it downloads the package of the version AppUpdateHandler holds to
 * ToolsUtil.getLocalPathFromVersion, checks its MD5 sum and hands the path (null when it failed) back to
 * AppUpdateHandler. ToolsUtil.sendExitApplicationBroadcast stops it when the app exits. It offers no binding.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The version is read once, on the main thread, before the worker starts.
        final VersionInfo info = AppUpdateHandler.getInstance().getVersionInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(ToolsUtil.getLocalPathFromVersion(DownloadService.this, info));
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.download_url).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // A failed transfer drops the partial file before the checksum step.
                    apk.delete();
                }
                boolean ok = ToolsUtil.isMd5Match(Md5.getFileMD5(apk), info.checksum);
                // Null tells AppUpdateHandler the download can't be used; otherwise it receives
                // the absolute path.
                AppUpdateHandler.getInstance().onDownloaded(ok ? apk.getAbsolutePath() : null);
                // stopSelf with this start id stops the service only if no newer start request
                // arrived meanwhile.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
