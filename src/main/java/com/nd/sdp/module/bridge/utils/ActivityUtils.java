/*
 * Static helpers that show a short toast and query PackageManager about another app by package
 * name. Both lookups call getPackageInfo with flags 0 and treat NameNotFoundException as the app
 * being absent: isAppInstalled then answers false and getAppVersion answers -1, with only the
 * latter writing a warning log.
 */
package com.nd.sdp.module.bridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Activity 操作的常用方法.
 */
public final class ActivityUtils {
    private static final String TAG = ActivityUtils.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods; the guarded block never runs
     * because Boolean.FALSE unboxes to false.
     */
    private ActivityUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void showToast(Context appContext, String message) {
        // Goes through the application context, so any Context the caller holds works here.
        Toast.makeText(appContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断APP是否安装.
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return true 安装, false 未安装
     */
    public static boolean isAppInstalled(final Context context, final String pkgName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // packageInfo stays null only when the lookup threw, so this is true exactly when the
        // package was found.
        return packageInfo != null;
    }

    /**
     * 获取app的版本号.
     * <p>不存在返回-1</p>
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return int app版本号 (不存在返回 -1)
     */
    public static int getAppVersion(Context context, String pkgName) {
        PackageInfo pkgInfo = null;
        int versionCode = -1;

        try {
            PackageManager packageManager = context.getPackageManager();
            pkgInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            LogUtils.w(TAG, "App " + pkgName + " not installed.");
        }

        if (pkgInfo != null) {
            versionCode = pkgInfo.versionCode;
        }

        return versionCode;
    }
}
