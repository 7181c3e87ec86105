/*
 * Locates app storage on the device: the external storage root and whether it is mounted, this
 * app's installed APK file, and the app's external cache directory. When a location is missing or
 * unavailable, getSdCardPath returns null and the other path methods return an empty string.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Sd卡工具
 */
public final class SdCardUtils {
    private SdCardUtils() {
    }

    /**
     * 获取sd卡路径(没有sd卡或者不可用时，返回null)
     *
     * @return sd卡路径
     */
    public static String getSdCardPath() {
        if(isSdCardExist()){
            return Environment.getExternalStorageDirectory().toString();
        }else{
            return null;
        }
    }

    /**
     * 判断SD卡是否存在
     *
     * @return sd卡是否存在
     */
    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts, so read-only or unmounted storage reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取安装包所在目录(全路径+文件名)
     * @return String 安装包路径
     */
    public static String getInstalledApkPath(Context context) {
        String packageName = context.getPackageName();
        String apkPath = "";
        PackageManager pm = context.getPackageManager();
        // Scans the installed applications for this app's own package. Its sourceDir is kept only
        // if that file exists; otherwise the empty string is returned.
        List<ApplicationInfo> installPackages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        if (installPackages == null) {
            return "";
        }

        for (final ApplicationInfo applicationInfo : installPackages) {
            final String tempPackageName = applicationInfo.packageName;
            if (packageName.equals(tempPackageName)) {
                apkPath = applicationInfo.sourceDir;
                File apk = new File(apkPath);
                if (!apk.exists()) {
                    apkPath = "";
                }
                break;
            }
        }
        return apkPath;
    }

    /**
     * 得到当前应用的sd卡cache路径, 当前应用在卸载时,该目录内的文件会被一并清除
     *
     * @param context
     * @return String
     */
    public static String getSDCardCacheDir(Context context) {
        String path;
        // From API 8 the platform cache directory is used and gets a trailing separator.
        // getExternalCacheDir returns null when storage is unavailable, which yields an empty
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File storageDir = context.getExternalCacheDir();
            path = storageDir == null ? "" : appendPathSeparator(storageDir.getPath());
        } else {
            if (!isSdCardExist()) {
                path = "";
            } else {
                // Older releases build the Android/data/<package>/cache/ path by hand, already
                // ending in a separator.
                path = String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", context.getPackageName());
            }
        }
        return path;
    }

    /**
     * 在文件夹名后面添加文件夹分隔符
     *
     * @param path 文件夹名
     * @return 在文件夹名后面添加文件夹分隔符后的文件夹名
     */
    private static String appendPathSeparator(String path) {
        // A separator is added only when missing: /a/b becomes /a/b/ and /a/b/ is kept. Empty or
        // null input is returned unchanged.
        if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

}
