/*
 * check runs one update query on a background thread. It builds the query url and reads the answer
 * as a VersionInfo. When the offered version code beats the installed one, it stores the info and
 * broadcasts the news. Every failure is logged and dropped, so callers get no result or callback.
 */
package com.nd.component.update;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The main component's update check: asks the update server at ToolsUtil.getUpdateUrl (host: the
 * environment's "update_host"); a newer version is held by AppUpdateHandler and
 * "com.nd.ui.broadcast.newversion" (extra "newversion") is sent, on which the settings screen offers it.
 * Guesses: the client kind is the environment's "env_client" ("android" when unset), the version in the
 * path is the app's versionName, the answer is a JSON object with VersionInfo's field names (version_name,
 * version_code, download_url, size, checksum, patch_download_url, patch_checksum, version_describe), and a
 * version is newer when its version_code is above the app's versionCode.
 */
public final class VersionChecker {

    private VersionChecker() {
    }

    public static void check(final Context context) {
        // Network access is kept off the calling thread, as Android refuses it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long uid = UCManager.getInstance().getCurrentUserId();
                    // A user id of 0 or below is passed as null; the stage environment value is
                    // passed as read.
                    String url = ToolsUtil.getUpdateUrl(context, context.getPackageName(),
                            AppFactory.instance().getEnvironment("env_client", "android"),
                            context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                            uid > 0 ? uid : null, AppFactory.instance().getEnvironment("stage"));
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    VersionInfo info;
                    try (InputStream in = conn.getInputStream()) {
                        // Unknown fields in the answer are ignored instead of failing the parse.
                        info = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                .readValue(in, VersionInfo.class);
                    } finally {
                        // The connection is closed whether or not parsing succeeded.
                        conn.disconnect();
                    }
                    // Example: an answer with version_code "120" against an installed versionCode
                    // of 118 counts as newer; an equal code does not.
                    if (StringUtils.toLong(info.version_code) > ToolsUtil.getAppVersionCode(context)) {
                        AppUpdateHandler.getInstance().setVersionInfo(info);
                        // setPackage limits the broadcast to receivers inside this app.
                        context.sendBroadcast(new Intent("com.nd.ui.broadcast.newversion")
                                .setPackage(context.getPackageName()).putExtra("newversion", true));
                    }
                } catch (Exception e) {
                    Logger.w("VersionChecker", "update check failed: " + e);
                }
            }
        }).start();
    }
}
