/*
 * Static helpers for the player SDK that wrap PackageManager lookups, one private preferences
 * file, UTF-8 file writes, the system APK installer and the active-network check.
 */
package com.nd.vrstore.vrplayersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Helpers of the player SDK: installed apps, its preferences, files and the network.
 */
public class PlayerUtils {
    /**
     * Every getSp caller shares this one preferences file.
     */
    private static final String SP_NAME = "vr_player_sdk";
    /** PluginBootstrapActivity.REQUEST_CODE_INSTALL_APP, which its onActivityResult waits for. */
    private static final int REQUEST_CODE_INSTALL_APP = 5000;

    /** The installed app's version code, or 0 when it is not installed. */
    public static int getAppVeriosnCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A null name gives false without querying. An unknown name makes the lookup throw
            // NameNotFoundException, which is caught below.
            return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void writeFile(String path, String content, boolean append) {
        File file = new File(path);
        // Missing parent directories are created first so the stream can open; a path with no
        // parent skips this step.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // append true adds to the end of the file and false replaces its content.
        // try-with-resources closes the writer even when writing fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            // Failures are only printed, so the caller is never told that the write did not
            // happen.
            e.printStackTrace();
        }
    }

    /** Opens the system installer for the APK; the activity hears back in onActivityResult. */
    public static void installNormalForResult(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Asks the installer to return a result code, so onActivityResult learns whether the
        // install succeeded.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, REQUEST_CODE_INSTALL_APP);
    }

    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null service or no active network counts as offline.
        return info != null && info.isConnected();
    }
}
