/*
 * Static helpers for the update flow: they check connectivity and free storage, build the update
 * query URL, derive local paths for the full and patch packages from a VersionInfo, and verify
 * downloaded files by length and MD5. patch links these helpers together. It finds the patch
 * through getLocalPatchFromVersion and checks it with isMd5Match. It then copies the installed APK
 * beside the patch and merges the two natively into the path from getLocalPathFromVersion. Finally
 * it checks the result against the full-package checksum. No state is kept between calls, so
 * downloads and later checks find the same files only when they use the same VersionInfo.
 */
package com.nd.component.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.component.R;
import com.nd.sdp.android.increment.AppFactoryApplyPatch;
import com.nd.sdp.android.increment.PatchUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.update.VersionInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class ToolsUtil {
    private static final String TAG = "ToolsUtil";
    public static final String BACK_DOWN_TAG = "back_down_tag";
    
    /**
     * 判断网络是否连上 返回true表示网络可用，返回false表示网络不可用
     */
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, which is reported as
        // false.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null)
        {
            // Checks availability rather than isConnected, so a network that could be used but is
            // not yet connected still counts as true.
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
    
    /**
     * 判断WiFi是否连上 返回true表示WiFi已连接，返回false表示WiFi未连接
     */
    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
        
        // Only the Wi-Fi type is queried, so a device on mobile data gets false; the null check
        // covers devices where no Wi-Fi info is returned.
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }
    
    /**
     * 从URL中分离出文件名字
     * 
     * @param url
     *          下载路径
     * @return
     */
    public static String getFilenameFromURL(String url) {  
        if (TextUtils.isEmpty(url)) {  
            return "";  
        } 
        
        // 替换"\\"->"/" ，并且把大写字母统一转成小写。
        String newURL = url.replace("\\", "/");  
        // The lowercasing carries into the result, e.g. "a/dir\App.APK " becomes "a/dir/app.apk",
        // and the substring after the last slash is "app.apk".
        newURL = newURL.toLowerCase().trim();  
        
        // 获取最后一个"/"出现的位置。  
        int pos = newURL.lastIndexOf("/");  
        
        if (pos >= 0) {  
            return newURL.substring(pos + 1);  
        }  
        
        // With no slash at all, the original argument is returned as given, without the
        // lowercasing or trimming applied above.
        return url;  
    }
    /**
     * 本地是否存在升级的apk文件，且长度和MD5均正确
     * 
     * @param filename 本地Apk文件名字
     * @param info 服务器版本信息
     * @return true，已经下载
     */
    public static boolean isFileExist(String filename, VersionInfo info) {
        
        // A download cannot count as present without a server checksum, so a VersionInfo lacking
        // one always forces a new download.
        if(info == null || TextUtils.isEmpty(info.checksum)  || TextUtils.isEmpty(filename)) {
            return false;
        }
        
        File file = new File(filename);
        
        // 本地不存在文件
        if(!file.exists()) {
            Logger.w("ToolsUtils", "文件不存在");
            return false;
        }
        
        // 文件长度不匹配
        long size = 0;
        size = StringUtils.toLong(info.size);
        
        // Length is compared before hashing, so a partial or different file is rejected without
        // reading all of it for the MD5.
        if(file.length() != size) {
            Logger.w("ToolsUtils", "文件长度不匹配，本地文件长度=" + file.length()
                    + ",服务端给出的长度=" + size);
            return false;
        }
        
        // 本地md5 检验
        String md5 = Md5.getFileMD5(file);
        // isMd5Match pads both digests to 32 characters and compares them ignoring case.
        if(isMd5Match(md5, info.checksum)) {
            return true;
        }
        return false;
    }

    /**
     * 关闭所有的应用界面
     * @param context 
     */
    public static void sendExitApplicationBroadcast(Context context) {
        
        Intent IntentMessageNoticeService = new Intent(context,
                DownloadService.class);
        // The download service is stopped before the broadcast, so no download keeps running once
        // the screens have closed.
        context.stopService(IntentMessageNoticeService);
        
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // A local broadcast only reaches receivers registered with LocalBroadcastManager inside
        // this process.
        Intent intent = new Intent("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION");
        localBroadcastManager.sendBroadcast(intent);
    }
    
    /**
     * 获取当前版本号
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // Stays 0 when context is null or the package lookup throws, so callers see 0 rather than
        // an exception.
        int versionCode = 0;
        try {
            if (context != null) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 检测网络
     *
     * @param context 上下文
     * @return false 表示网络未连接
     *         true 表示网络已连接
     */
    public static boolean checkNetwork(Context context) {
        boolean result = false;
        if (!isNetworkConnected(context)) {
            // The toast is a side effect of an offline check, so this must run on a thread with a
            // Looper, normally the main thread.
            Toast.makeText(context, context.getString(R.string.maincomponent_network_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 从版本信息中获取全量包下载地址
     *
     * @param versionInfo 版本信息
     * @param context 上下文
     * @return 下载地址
     */
    public static String getLocalPathFromVersion(Context context, VersionInfo versionInfo) {
        String resultPath;

        if (versionInfo == null) {
            resultPath = "";
        } else {
            // When getDownloadPath returns "" because there is no SD card, the result is a bare
            // file name.
            String localFilePre = getDownloadPath(context);
            String fileName = getFilenameFromURL(versionInfo.download_url);
            String versionName = versionInfo.version_name;
            String versionCode = versionInfo.version_code;

            // 将fileName拆分成：name 和 extension两部分，避免无extension的情况。
            String name = fileName;
            String extension = "";

            // Example: download_url ending in "app.apk" with version_name "2.1" and version_code
            // "35" gives "app_V2.1_35.apk"; a name with no dot gives "app_V2.1_35".
            int pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                name = fileName.substring(0, pos);
                extension = fileName.substring(pos);
            }

            // Null version fields are appended as the text "null" by string concatenation.
            String newFileName = name + "_V" + versionName + "_" + versionCode + extension;
            resultPath = localFilePre + newFileName ;
        }

        return resultPath;
    }

    /**
     * 从版本信息获取补丁包下载地址
     *
     * @param versionInfo 版本信息
     * @param context 上下文
     * @return 下载路径
     */
    public static String getLocalPatchFromVersion(Context context, VersionInfo versionInfo) {
        String resultPath;

        if (versionInfo == null) {
            resultPath = "";
        } else {
            String localFilePre = getDownloadPath(context);
            // Uses the same naming scheme as the full package, but based on patch_download_url, so
            // the download code and patch must both call this to agree on the file.
            String fileName = getFilenameFromURL(versionInfo.patch_download_url);
            String versionName = versionInfo.version_name;
            String versionCode = versionInfo.version_code;
            // 将fileName拆分成：name 和 extension两部分，避免无extension的情况。
            String name = fileName;
            String extension = "";
            int pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                name = fileName.substring(0, pos);
                extension = fileName.substring(pos);
            }

            String newFileName = name + "_V" + versionName + "_" + versionCode + extension;
            resultPath = localFilePre + newFileName ;
        }

        return resultPath;
    }

    @NonNull
    public static String getDownloadPath(Context context) {
        // 先检查是否有SD卡，没有则返回空路径
        File file = FileUtils.getSDPath();
        String localFilePre = "";
        // A null SD path yields "", and both path builders then produce a name with no directory.
        if (file != null) {

            // 检查是否有外部路径（不是所有手机都有的）。
            File root = context.getExternalFilesDir(null);
            if (root != null) {
                localFilePre = root.getAbsolutePath() + "/";
            } else {
                localFilePre = file.getAbsolutePath() + "/download/";
            }
        }
        return localFilePre;
    }

    /**
     * Returns the absolute path of the merged and verified APK, or null on any failure; each guard
     * logs and stops before touching files.
     */
    public static String patch(Context ctx, VersionInfo info) {
        String resultPath;

        if (ctx == null || info == null) {
            resultPath = null;
        } else if (!PatchUtils.isSdCanWrite()) {
            Logger.w("ToolsUtils", "sdcard can not write");
            resultPath = null;
        } else if (!AppFactoryApplyPatch.canUseNative()) {
            Logger.w("ToolsUtils", "can not use AppFactoryApplyPatch!!!");
            resultPath = null;
        } else {
            String patchPath = getLocalPatchFromVersion(ctx, info);
            File patchFile = new File(patchPath);
            if (!patchFile.exists()) {
                Logger.w("ToolsUtils", "patch error:补丁包不存在!");
                resultPath = null;
            } else {
                // 验证补丁包MD5值
                String patch_md5 = Md5.getFileMD5(patchFile);
                if (!ToolsUtil.isMd5Match(patch_md5, info.patch_checksum)) {
                    Logger.w("ToolsUtils", "patch error:补丁包Md5验证失败!");
                    // A patch that fails its checksum is deleted, so the next attempt downloads it
                    // again instead of retrying the same bad file.
                    patchFile.delete();
                    resultPath = null;
                } else {
                    // 合并后的apk文件
                    String apkPath = getLocalPathFromVersion(ctx, info);

                    String installedApkPath = PatchUtils.getInstalledApkPath(ctx);
                    if (TextUtils.isEmpty(installedApkPath)) {
                        Logger.w("ToolsUtils", "patch error: 获取系统安装包失败！");
                        resultPath = null;
                    } else {
                        // 将安装包复制到sd卡中
                        File installedApk = new File(installedApkPath);
                        // The installed APK is copied next to the patch, and that copy, not the
                        // installed file, is the merge input; it is deleted after merging.
                        File oldApkFile = new File(patchFile.getParent(), installedApk.getName());

                        // A copy left from an earlier run is removed first, so the copy starts
                        // fresh.
                        if (oldApkFile.exists()) {
                            oldApkFile.delete();
                        }

                        try {
                            PatchUtils.copyFile(installedApk, oldApkFile, true);
                        } catch (IOException e) {
                            Logger.w("ToolsUtils", "patch error: " + e.getMessage());
                            return null;
                        }
                        // 防止文件存在
                        File newApkFile = new File(apkPath);
                        // Any merged file left from before is removed, so a stale APK cannot pass
                        // the MD5 check below in place of this merge's output.
                        if (newApkFile.exists()) {
                            newApkFile.delete();
                        }

                        int result = 0;
                        try {
                            // A failed merge is detected only by the exception; both inputs are
                            // then deleted and null is returned.
                            AppFactoryApplyPatch.applyPatch(oldApkFile.getAbsolutePath(), patchFile.getAbsolutePath(), newApkFile.getAbsolutePath());
                        } catch (Exception e) {
                            // 合并失败，直接删除补丁包，避免垃圾文件占用磁盘空间
                            patchFile.delete();
                            oldApkFile.delete();
                            Logger.w("ToolsUtils", "patch error: returnCode " + result + " " + e.getMessage());
                            return null;
                        }

                        // 删除合并后的补丁包
                        patchFile.delete();
                        oldApkFile.delete();

                        // 验证合成包MD5
                        String newFileMd5 = Md5.getFileMD5(newApkFile);
                        // The merged APK must match info.checksum, the same full-package checksum
                        // that isFileExist uses for a direct download.
                        if (ToolsUtil.isMd5Match(newFileMd5, info.checksum)) {
                            Logger.w("ToolsUtils", "增量包合并成功！");
                            resultPath = newApkFile.getAbsolutePath();
                        } else {
                            // 新版本校验和验证失败，直接删除新生成的补丁包
                            newApkFile.delete();
                            Logger.w("ToolsUtils", "patch error: 合并包的MD5验证失败！");
                            resultPath = null;
                        }
                    }
                }
            }
        }

        return resultPath;
    }

    /**
     * 比较MD5值，忽略大小写
     *
     * @param localMd5   本地值
     * @param serverMd5 服务器值
     * @return true,一致
     */
    public static boolean isMd5Match(String localMd5, String serverMd5) {
        boolean result;
        // 两者均非空才进行下一步校验
        if (!TextUtils.isEmpty(localMd5) && !TextUtils.isEmpty(serverMd5)) {

            // 长度规范化
            while (localMd5.length() < 32) {
                localMd5 = "0" + localMd5;
            }
            while (serverMd5.length() < 32) {
                serverMd5 = "0" + serverMd5;
            }

            // Both digests are logged on every call, matching or not.
            Logger.w("ToolsUtils", "服务端MD5:" + serverMd5);
            Logger.w("ToolsUtils", "本地MD5:" + localMd5);

            result = localMd5.equalsIgnoreCase(serverMd5);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Deletes the regular files directly inside dirPath whose names end with one of exts, except
     * names exactly equal to an entry of excludeFileNames; subdirectories are neither entered nor
     * removed.
     */
    public static void deleteDirSubFiles(String dirPath, final String[] exts, String[] excludeFileNames) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Only the file name is lowercased, so exts must be given in lowercase, e.g.
                    // ".apk" matches "App.APK" but ".APK" matches nothing.
                    String fileNameLowerCase = filename.toLowerCase();
                    if (exts == null || exts.length < 1) {
                        // Null or empty exts filters out every file, so nothing is deleted.
                        return false;
                    }
                    for (String ext: exts) {
                        if (fileNameLowerCase.endsWith(ext)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        boolean isExcludeFile = false;
                        // 检查是否是要排除的文件
                        if (excludeFileNames != null && excludeFileNames.length >= 1) {
                            for (String excludeFile: excludeFileNames) {
                                // The exclusion compares names case-sensitively, unlike the
                                // extension match.
                                if (TextUtils.equals(file.getName(), excludeFile)) {
                                    isExcludeFile = true;
                                    break;
                                }
                            }
                        }
                        // 不是排除的文件
                        if (!isExcludeFile) {
                            try {
                                // File.delete reports most failures by returning false, which is
                                // ignored; the catch only logs exceptions such as
                                // SecurityException.
                                file.delete();
                            } catch (Exception e) {
                                Logger.w("ToolsUtil", "deleteDirSubFiles:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取更新的url
     *
     * @param context context
     * @param packageName application/ 的packageName
     * @param env_client application/ 的env_client
     * @param version application/ 的 version
     * @param userId 用户的userId，可为null
     * @param stage 环境类型 包括 dev debug AWS release
     * @return 更新的url
     */
    @CheckResult
    public static String getUpdateUrl(Context context, String packageName, String env_client, String version, Long userId, String stage) {
        // Every invalid argument makes this return null after a log line, so callers must check
        // before requesting.
        String resultStr = null;
        if (context == null) {
            Logger.i(TAG, "getUpdateUrl context 是 null");
            return resultStr;
        }
        if (TextUtils.isEmpty(packageName)) {
            Logger.i(TAG, "getUpdateUrl packageName 是 null");
            return resultStr;
        }
        if (TextUtils.isEmpty(env_client)) {
            Logger.i(TAG, "getUpdateUrl env_client 为空" + env_client);
            return resultStr;
        }
        if (TextUtils.isEmpty(version)) {
            Logger.i(TAG, "getUpdateUrl version 是 null");
            return resultStr;
        }
        // userId is optional: null omits the parameter, but zero or a negative value rejects the
        // whole call.
        if (userId != null && userId <= 0) {
            Logger.i(TAG, "getUpdateUrl userId 不能小于等于0");
            return resultStr;
        }

        StringBuilder builder = new StringBuilder();
        // 首先获取host
        String host = AppFactory.instance().getEnvironment("update_host");

        if (host != null) {
            host = host.trim();
            if (!TextUtils.isEmpty(host)) {
                // 如果有最后一位是"/"; 先去掉最后一位"/"
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }
                // 获取到host
                builder.append(host);
            } else {
                builder.append(getPreUpdataUrl(stage));
            }
        } else {
            builder.append(getPreUpdataUrl(stage));
        }
        // Example result: host "h", package "p", env "e", version "1.0", userId 7 gives
        // "h/v0.5/manage/p/e/1.0?packageType=0&userId=7"; the parts are trimmed but not
        // URL-encoded.
        builder.append("/v0.5/manage/");
        builder.append(packageName.trim()+"/");
        builder.append(env_client.trim() + "/");
        builder.append(version.trim() + "?");
        builder.append("packageType=0");

        if (userId != null) {
            builder.append("&userId=" + userId);
        }
        resultStr = builder.toString();
        Logger.i(TAG, "getUpdateUrl result is " + resultStr);
        return resultStr;
    }

    /**
     * Picks the default update host from the stage name after trimming and lowercasing it.
     */
    public static String getPreUpdataUrl(String stage) {
        // 预发布环境
        final String DEV_UPDATE_URL = "http://update-dev.example";
        final String TEST_UPDATE_URL = "http://update-debug.example";
        final String RELEASE_UPDATE_URL = "http://update-release.example";
        final String AWS_UPDATE_URL = "http://update-aws.example";
        // Null, empty, "release" or any unknown stage falls back to the release host; "AWS "
        // matches the aws branch after normalizing.
        String returnValue = RELEASE_UPDATE_URL;
        if (!TextUtils.isEmpty(stage)) {
            final String trimmedStage = stage.trim().toLowerCase();
            if ("dev".equals(trimmedStage)) {
                returnValue = DEV_UPDATE_URL;
            } else if ("debug".equals(trimmedStage)) {
                returnValue = TEST_UPDATE_URL;
            } else if ("aws".equals(trimmedStage)) {
                returnValue = AWS_UPDATE_URL;
            }
        }
        return returnValue;
    }

    /**
     * Returns the free bytes on primary external storage, or 0 when it is not mounted.
     */
    public static long getSdCardAvailableSize() {
        long availableSize = 0;
        // 外存sdcard存在的情况
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long availableBlocks;
            // The long getters exist from API 18; older releases only have the int getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            Logger.i(TAG, "blockSize =  " + blockSize + ", availableBlocks = " + availableBlocks);
            // Both factors are held as long before multiplying, so e.g. 4096 bytes times 1,000,000
            // blocks, about 4.1e9, does not overflow int.
            availableSize = blockSize * availableBlocks;
        }
        return availableSize;
    }
}
