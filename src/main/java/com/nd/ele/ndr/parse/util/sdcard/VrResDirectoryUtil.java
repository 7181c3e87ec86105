/*
 * Works out and caches the folder "Vr-Language" on external storage and its "file" and "item"
 * subfolders. init fills all three paths and creates the root and file folders. The getters
 * compute a missing path on demand without creating folders. The storage root is the primary
 * external storage when it is mounted, otherwise the device that DevMountInfo reports as external.
 * When neither exists, getCacheDir throws IllegalStateException, which reaches callers of init and
 * every getter.
 */
package com.nd.ele.ndr.parse.util.sdcard;

import android.os.Environment;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;

import java.io.File;

/**
 * 为资源提供的存储目录管理器
 */
public class VrResDirectoryUtil {
    private static String CACHE_FOLDER_NAME = "Vr-Language";
    private static String NONE_SD_CARD_PROMPT = "您的手机中sd卡不存在";

    /**
     * Once set, these paths are reused and are not recomputed if storage changes.
     */
    private static String rootPath, filePath, itemPath;

    public static void init() {
        rootPath = getCacheDir();
        filePath = rootPath + File.separator + "file";
        itemPath = rootPath + File.separator + "item";
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        // The item folder is not created here.
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    public static String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            filePath = getRootPath() + File.separator + "file";
        }
        return filePath;
    }

    public static String getRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = getCacheDir();
        }
        return rootPath;
    }

    public static String getItemPath() {
        if (TextUtils.isEmpty(itemPath)) {
            // Builds from getCacheDir directly, so it does not fill the cached rootPath.
            itemPath = getCacheDir() + File.separator + "item";
        }
        return itemPath;
    }

    /**
     * 判断是否存在SD卡
     *
     * @return 有SD卡时为true，否则为false
     */
    public static boolean hasSdCard() {
        // Unlike the getters, this reports missing storage by returning false instead of throwing.
        if (getSDPath() == null) {
            Ln.e(NONE_SD_CARD_PROMPT);
            return false;
        }
        return true;
    }

    /**
     * 获取SD卡下的缓存目录路径
     *
     * @return 缓存目录路径
     * @throws IllegalStateException 当SD卡未插入时
     */
    private static String getCacheDir() throws IllegalStateException {
        String sdCardPath = getSDPath();
        if (sdCardPath == null) {
            throw new IllegalStateException(NONE_SD_CARD_PROMPT);
        }

        return sdCardPath + File.separator + CACHE_FOLDER_NAME;
    }

    /**
     * 获取SD卡路径
     *
     * @return 若sd卡存在，则返回其路径，否则返回null
     */
    private static String getSDPath() {
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        if (sdCardExist) {// 如果sd卡存在，则获取根目录
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Used only when primary storage is not mounted; a null or empty device path counts as
            // no storage.
            DevMountInfo mMntInfo = DevMountInfo.getInstance();
            DevInfo externDev = mMntInfo.getExternalInfo();
            if (externDev != null) {
                String path = externDev.getPath();
                if (path != null && path.length() > 0) {
                    return path;
                }
            }
        }
        return null;
    }
}
